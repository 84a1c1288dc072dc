/*
 * A unit of work run with its TaskManager runner and a parameter.
 */
package com.bellevo.platform.sdk;

interface TaskJob {
	void run(TaskManager Runner, Object Param);
}
