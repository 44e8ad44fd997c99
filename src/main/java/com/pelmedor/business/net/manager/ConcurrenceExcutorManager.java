/*
 * Holds one lazily created ConcurrenceExcutor, built with argument 10 and shared by every
 * getInstance caller.
 */
package com.pelmedor.business.net.manager;

import com.jh.app.util.ConcurrenceExcutor;

public class ConcurrenceExcutorManager {


	 public static ConcurrenceExcutorManager instance = null;
	 private ConcurrenceExcutorManager(){
		super();
		excutor = new ConcurrenceExcutor(10);
	}

	/**
	 * The inner null check runs under the class lock, so racing first calls build one manager.
	 */
	public static ConcurrenceExcutorManager getInstance(){
		if(instance == null){
			synchronized(ConcurrenceExcutorManager.class){
				if(instance==null){
					instance = new ConcurrenceExcutorManager();
				}
			}
		}
		return instance;
    }
	
	public ConcurrenceExcutor getConcurrenceExcutor(){
		return excutor;
	}
	private ConcurrenceExcutor excutor;
}
