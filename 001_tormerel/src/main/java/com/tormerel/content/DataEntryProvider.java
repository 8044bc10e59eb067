package com.tormerel.content;

import java.util.List;

/**
 * The entries a data reference resolves to, each a ContentSource.
 */
public interface DataEntryProvider {

	/**
	 * @return the entries in a fixed order; empty when nothing could be resolved.
	 */
	@SuppressWarnings("rawtypes")
	List getEntries();
}
