package com.synelix.sdk.core.model;

/**
 * Storage not ready yet
 */
public class AccountNotReadyException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/*
	 * account storage has not been initialized yet
	 */
	private final static int NOT_INIT = 0x1;
	
	/**
	 * The no-argument constructor stores NOT_INIT here; the int constructor always stores 0,
	 * whatever it is passed.
	 */
	private final int type;
	
	public AccountNotReadyException() {
		super();
		this.type = NOT_INIT; 
	}
	
	public AccountNotReadyException(int type) {
		super();
		this.type = 0;
	}

}
