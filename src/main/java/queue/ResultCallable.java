package queue;

import java.util.concurrent.Callable;

/**
 * call() 不声明受检异常的 Callable
 *
 * @param <T> 任务执行结果类型
 */
public interface ResultCallable<T> extends Callable<T> {

    /**
     * Narrows call() so callers need not handle checked exceptions.
     */
    @Override
    T call();
}
