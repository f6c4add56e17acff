package queue;

import io.reactivex.disposables.Disposable;

/**
 * 组合 SizedQueue 与 Disposable 的队列接口
 *
 * @param <T> 元素类型
 */
public interface TaskQueue<T> extends SizedQueue<T>, Disposable {
}
