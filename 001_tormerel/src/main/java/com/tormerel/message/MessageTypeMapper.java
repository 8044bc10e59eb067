package com.tormerel.message;

import com.tormerel.comm.beans.esri.Enum_Job_Message_Type;

/**
 * The message type of a geoprocessing message, from its error code: 0 is informative, any other
 * code an error.
 */
public enum MessageTypeMapper {

	INFORMATIVE(Enum_Job_Message_Type.ESRI_JOB_MESSAGE_TYPE_INFORMATIVE),
	ERROR(Enum_Job_Message_Type.ESRI_JOB_MESSAGE_TYPE_ERROR);

	private final Enum_Job_Message_Type messageType;

	MessageTypeMapper(Enum_Job_Message_Type messageType) {
		this.messageType = messageType;
	}

	public static MessageTypeMapper fromErrorCode(int errorCode) {
		return errorCode == 0 ? INFORMATIVE : ERROR;
	}

	public Enum_Job_Message_Type getMessageType() {
		return messageType;
	}
}
