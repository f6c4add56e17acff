package queue;

/**
 * 在 BaseQueue 之上增加 countOf(int) 的队列接口
 *
 * @param <T> 队列元素类型
 */
public interface SizedQueue<T> extends BaseQueue<T> {

    /**
     * Returns a count for the given state. Implementations define what each state value means.
     */
    int countOf(int state);
}
