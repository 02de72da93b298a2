/*
 * Plain mutable record of one task's id, status, the object being interacted with, elapsed time
 * and error count; every field starts at Java's default (0 or null), and no setter checks its
 * value.
 */
package eu.norverix.pret.tesis.ciu.logger.model;

public class TaskInfoModel {

	private long taskID;
	private short taskStatus;
	/**
	 * Typed as Object, so callers must cast it back themselves.
	 */
	private Object interactingObject;
	private long taskTime;
	private int errors;

	public long getTaskID() {
		return taskID;
	}

	public void setTaskID(long taskID) {
		this.taskID = taskID;
	}

	public short getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(short taskStatus) {
		this.taskStatus = taskStatus;
	}

	public Object getInteractingObject() {
		return interactingObject;
	}

	public void setInteractingObject(Object interactingObject) {
		this.interactingObject = interactingObject;
	}

	public long getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(long taskTime) {
		this.taskTime = taskTime;
	}

	public int getErrors() {
		return errors;
	}

	public void setErrors(int errors) {
		this.errors = errors;
	}

}
