package queue;

/**
 * 核心队列接口
 *
 * @param <T> 队列元素类型
 */
public interface BaseQueue<T> {

    /**
     * 清空队列
     */
    void clear();

    /**
     * 检查队列是否为空
     */
    boolean isEmpty();

    /**
     * 添加元素
     *
     * @param item 要添加的元素
     */
    boolean offer(T item);

    /**
     * 取出元素
     */
    T poll() throws Exception;
}
