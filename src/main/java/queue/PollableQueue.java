package queue;

/**
 * poll() 不声明受检异常的队列接口
 *
 * @param <T> 队列元素类型
 */
public interface PollableQueue<T> extends BaseQueue<T> {

    /**
     * Narrows poll() so callers need not handle checked exceptions.
     */
    @Override
    T poll();
}
