// Stand-in for the maker's task executor: a fixed pool of worker threads running BaseTasks.
package com.jh.app.util;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ConcurrenceExcutor {

	private static ConcurrenceExcutor instance;

	private final ExecutorService pool;
	/** Tasks queued or running, by identity. */
	private final Set<BaseTask> tasks = Collections.newSetFromMap(new IdentityHashMap<BaseTask, Boolean>());

	public ConcurrenceExcutor(int threads) {
		pool = Executors.newFixedThreadPool(threads, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "ConcurrenceExcutor");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public static synchronized ConcurrenceExcutor getInstance() {
		if (instance == null) {
			instance = new ConcurrenceExcutor(5);
		}
		return instance;
	}

	public void appendTask(final BaseTask task) {
		synchronized (tasks) {
			tasks.add(task);
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					synchronized (tasks) {
						tasks.remove(task);
					}
				}
			}
		});
	}

	/** Skips only this same task object while it is still queued or running. */
	public void executeTaskIfNotExist(BaseTask task) {
		synchronized (tasks) {
			if (tasks.contains(task)) {
				return;
			}
		}
		appendTask(task);
	}
}
