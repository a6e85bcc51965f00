/*
 * Serializable base class with no fields. ELEBean extends it and so becomes serializable too.
 */
package com.selnorex.h91b.bean;

import java.io.Serializable;

public class Bean implements Serializable{

	/**
	 * A fixed version id lets serialized instances stay readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 5403208217014231126L;

}
