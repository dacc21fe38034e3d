package com.lanvavio.common.net.sendingqueue;

import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.lanvavio.common.net.sender.ANetMsgSender;
import com.lanvavio.common.net.timeout.NetMsgTimeoutRunnable;
import com.lanvavio.common.util.log.Logger;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 发送队列: messages wait here until a worker thread sends them, high before normal, in the order
 * they came within a level. A message is pending from add until it is delivered; whoever takes it
 * off (remove) delivers it, so a listener hears of each message once: from the receiver, or from
 * timeouts() when it waited or ran past its limit.
 */
public class NetMsgSendingQueue {

	/** Longest wait in the queue before sending starts, in ms. */
	private static final long WAIT_LIMIT = 30000;
	/** Longest run of one send, in ms (beyond the connection's own connect and read timeouts). */
	private static final long SEND_LIMIT = 45000;
	private static final int WORKERS = 3;

	private static final NetMsgSendingQueue instance = new NetMsgSendingQueue();

	private final Set<ANetMsg> pending = Collections
			.newSetFromMap(new ConcurrentHashMap<ANetMsg, Boolean>());
	private final AtomicLong sequence = new AtomicLong();
	private final Runnable timeoutRunnable = new NetMsgTimeoutRunnable();
	private ThreadPoolExecutor executor;
	private ScheduledExecutorService timer;

	private NetMsgSendingQueue() {
	}

	public static NetMsgSendingQueue getInstance() {
		return instance;
	}

	/** Queues the message for the sender; starts the worker threads when they are not running. */
	public synchronized void add(ANetMsg msg, ANetMsgSender sender) {
		if (executor == null) {
			ThreadFactory threads = new ThreadFactory() {
				private final AtomicInteger count = new AtomicInteger();

				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "NetMsgSender-" + count.incrementAndGet());
					t.setDaemon(true);
					return t;
				}
			};
			executor = new ThreadPoolExecutor(WORKERS, WORKERS, 60, TimeUnit.SECONDS,
					new PriorityBlockingQueue<Runnable>(), threads);
			executor.allowCoreThreadTimeOut(true);
			timer = Executors.newSingleThreadScheduledExecutor(threads);
		}
		msg.setSendStatus(ANetMsg.STATUS_WAITING);
		msg.setSendTime(System.currentTimeMillis());
		pending.add(msg);
		timer.schedule(timeoutRunnable, WAIT_LIMIT, TimeUnit.MILLISECONDS);
		executor.execute(new Task(msg, sender, sequence.getAndIncrement()));
	}

	/** Marks a pending message as sending; false when it is no longer pending. */
	private synchronized boolean startSending(ANetMsg msg) {
		if (!pending.contains(msg)) {
			return false;
		}
		msg.setSendStatus(ANetMsg.STATUS_SENDING);
		msg.setSendTime(System.currentTimeMillis());
		timer.schedule(timeoutRunnable, SEND_LIMIT, TimeUnit.MILLISECONDS);
		return true;
	}

	/**
	 * Takes the message off the queue before it is delivered.
	 *
	 * @return false when it was already delivered (timed out) or dropped by shutdown
	 */
	public synchronized boolean remove(ANetMsg msg) {
		return pending.remove(msg);
	}

	private synchronized boolean removeIfLate(ANetMsg msg, long now) {
		long limit = msg.getSendStatus() == ANetMsg.STATUS_SENDING ? SEND_LIMIT : WAIT_LIMIT;
		return now - msg.getSendTime() >= limit && pending.remove(msg);
	}

	/** Delivers every message that waited or ran past its limit with STATUS_TIMEOUT. */
	public void timeouts() {
		long now = System.currentTimeMillis();
		for (ANetMsg msg : pending) {
			if (removeIfLate(msg, now)) {
				msg.setSendStatus(ANetMsg.STATUS_TIMEOUT);
				INetReceiveListener listener = msg.getListener();
				if (listener != null) {
					listener.onReceive(msg);
				}
			}
		}
	}

	/** Drops the waiting messages and stops the threads; a later add starts them again. */
	public synchronized void shutdown() {
		if (executor != null) {
			executor.shutdownNow();
			timer.shutdownNow();
			executor = null;
			timer = null;
		}
		pending.clear();
	}

	private class Task implements Runnable, Comparable<Task> {
		private final ANetMsg msg;
		private final ANetMsgSender sender;
		private final long seq;

		Task(ANetMsg msg, ANetMsgSender sender, long seq) {
			this.msg = msg;
			this.sender = sender;
			this.seq = seq;
		}

		@Override
		public int compareTo(Task other) {
			int byLevel = msg.getMsgLevel().compareTo(other.msg.getMsgLevel());
			return byLevel != 0 ? byLevel : Long.compare(seq, other.seq);
		}

		@Override
		public void run() {
			if (!startSending(msg)) {
				return;
			}
			try {
				sender.send(msg);
			} catch (RuntimeException e) {
				Logger.error("NetMsgSendingQueue", msg.getMsgFlag(), e);
				if (remove(msg)) {
					msg.setSendStatus(ANetMsg.STATUS_UNKNOWN);
					if (msg.getListener() != null) {
						msg.getListener().onReceive(msg);
					}
				}
			}
		}
	}
}
