/*
 * Answers a validate-share request by reporting whether the requested share path can be read from
 * this process. process expects the request and response to be the validate-share types. It turns
 * the request's path string into a Path and stores the result of isReadable as the response's
 * share-valid flag.
 */
package com.tormerel.handler;

import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Validate_Share;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Validate_Share;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class ValidateShareHandler extends SscAction
{
	public ValidateShareHandler( final Type_Subrequest_Validate_Share ars_request, final ISoeContext paramContext )
	{
		super( ars_request, paramContext );
	}

	@Override
	protected final SscActionType getHandlerAction()
	{
		return SscActionType.VALIDATE_SHARE;
	}

	/**
	 * check whether the given path can be read; a denied access counts as not readable
	 */
	private static boolean isReadable( final Path lo_path )
	{
		if ( lo_path == null )
		{
			return false;
		}

		try
		{
			// canRead is false both for a path that does not exist and for one that exists without
			// read permission, so the flag cannot tell these two cases apart.
			return lo_path.toFile().canRead();
		}
		catch ( SecurityException ex )
		{
			return false;
		}
	}

	@Override
	protected final Type_Subresponse_Ssc createResponse()
	{
		return new Type_Subresponse_Validate_Share();
	}

	@Override
	protected final void process( final Type_Subrequest_Ssc paramRequest, final Type_Subresponse_Ssc paramResponse )
	{
		final Type_Subrequest_Validate_Share lo_request = (Type_Subrequest_Validate_Share) paramRequest;
		final Type_Subresponse_Validate_Share lo_response = (Type_Subresponse_Validate_Share) paramResponse;

		// A path string that cannot be parsed makes Paths.get throw InvalidPathException here,
		// before the readability check runs.
		final Path lo_export_path = Paths.get( lo_request.getSharePath() );

		// path is valid
		lo_response.setShareValid( ValidateShareHandler.isReadable( lo_export_path ) );
	}
}
