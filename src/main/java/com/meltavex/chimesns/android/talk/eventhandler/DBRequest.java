/*
 * Pairs an argument fixed at construction with an abstract dbOperation producing a model and a
 * finish callback that receives both.
 */
package com.meltavex.chimesns.android.talk.eventhandler;

public abstract class DBRequest<MODEL, ARG> {
	final ARG kArg;

	public DBRequest(ARG arg) {
		kArg = arg;
	}

	/**
	 * 数据库操作
	 */
	public abstract MODEL dbOperation(ARG arg);

	public ARG getArg() {
		return kArg;
	}

	/**
	 * 是否需要事务管理
	 */
	public boolean needTransaction() {
		// Defaults to no transaction; subclasses override to ask for one.
		return false;
	}

	public abstract void onDbOperationFinish(ARG arg, MODEL model);

}
