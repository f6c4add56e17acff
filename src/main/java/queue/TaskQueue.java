package queue;

import support.PeekableQueue;

/**
 * 组合 SizedQueue 与 PeekableQueue 的队列接口
 *
 * @param <T> 元素类型
 */
public interface TaskQueue<T> extends SizedQueue<T>, PeekableQueue {
}
