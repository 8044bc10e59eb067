package com.tormerel.comm.beans;

/**
 * Base of all JAXB beans of the wire format.
 */
public abstract class AJaxbBean {

}
