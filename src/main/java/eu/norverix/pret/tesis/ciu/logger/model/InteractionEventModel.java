/*
 * Holds one logged user-interface event: its type code, the layout and object it concerns, the
 * task it belongs to and when it happened. The constructor stamps the current wall-clock time, but
 * the task id stays -1 until setTaskId is called, so callers must attach the task afterwards.
 */
package eu.norverix.pret.tesis.ciu.logger.model;

public class InteractionEventModel {

	/**
	 * The type codes are shorts, but the field and setter take an int, so any int can be stored;
	 * toString names only these six.
	 */
	public static final short EVENT_TYPE_START_TASK = 0;
	public static final short EVENT_TYPE_PAUSE_TASK = 1;
	public static final short EVENT_TYPE_RESUME_TASK = 2;
	public static final short EVENT_TYPE_END_TASK = 3;
	public static final short EVENT_TYPE_INTERACTION = 4;
	public static final short EVENT_TYPE_ERROR = 5;

	private long timestamp = -1;
	private long taskId = -1;
	private int eventType = -1;
	private int interfaceLayout = -1;
	private int objectId = -1;

	public InteractionEventModel(int type, int interfaceLayout, int objectId) {
		this.timestamp = System.currentTimeMillis();
		this.eventType = type;
		this.interfaceLayout = interfaceLayout;
		this.objectId = objectId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getInterfaceLayout() {
		return interfaceLayout;
	}

	public void setInterfaceLayout(int interfaceLayout) {
		this.interfaceLayout = interfaceLayout;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	@Override
	public String toString() {
		// An unrecognised type leaves this empty, so type 9 prints as "type: ,"; the task id is
		// never printed.
		String typeS = "";
		switch (eventType) {
		case EVENT_TYPE_END_TASK:
			typeS = "EVENT_TYPE_END_TASK";
			break;
		case EVENT_TYPE_ERROR:
			typeS = "EVENT_TYPE_ERROR";
			break;
		case EVENT_TYPE_INTERACTION:
			typeS = "EVENT_TYPE_INTERACTION";
			break;
		case EVENT_TYPE_PAUSE_TASK:
			typeS = "EVENT_TYPE_PAUSE_TASK";
			break;
		case EVENT_TYPE_RESUME_TASK:
			typeS = "EVENT_TYPE_RESUME_TASK";
			break;
		case EVENT_TYPE_START_TASK:
			typeS = "EVENT_TYPE_START_TASK";
			break;
		}
		return "[timestamp: " + timestamp + ", type: " + typeS
				+ ", interfacelayout: " + interfaceLayout + ", objectID: "
				+ objectId + "]";
	}

}
