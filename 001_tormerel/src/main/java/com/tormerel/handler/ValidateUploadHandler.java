/*
 * Checks whether a map service can take uploads, which needs at least one file geodatabase
 * workspace and one raster workspace among the service's dynamic data workspaces. process checks
 * the admin parameters and asks AdminDirectoryServiceHandler for the service configuration.
 * parseWorkspaces reads the dynamic-workspace JSON, and groupWorkspacesByType buckets the entries
 * by type. A feature or raster workspace handle is acquired for each kind found. The result goes
 * to the response's upload-valid flag, and every outcome also sets a per-thread last-error slot
 * that getLastError reads: an error object on failure, null on success.
 */
package com.tormerel.handler;

import com.esri.arcgis.server.json.JSONArray;
import com.esri.arcgis.server.json.JSONObject;
import com.tormerel.comm.beans.comm.Enum_Server;
import com.tormerel.comm.beans.esri.Type_Data_Workspace;
import com.tormerel.comm.beans.esri.Type_Error;
import com.tormerel.comm.beans.soe.Type_Admin_Access;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Admin_Directory_Service;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Validate_Upload;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Admin_Directory_Service;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Validate_Upload;
import com.tormerel.gis.connection.WorkspaceConnection;
import com.tormerel.gis.connection.WorkspaceType;
import com.tormerel.core.upload.FeatureWorkspace;
import com.tormerel.gis.workspace.RasterWorkspaceHandle;
import com.tormerel.gis.workspace.WorkspaceHandle;
import com.tormerel.handler.admin.AdminBaseHandler;
import com.tormerel.handler.admin.AdminDirectoryServiceHandler;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCode;
import com.tormerel.util.TrackingUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class ValidateUploadHandler extends AdminBaseHandler
{
	/** the error tracker, one per thread: concurrent requests on other threads keep their own */
	private static final ThreadLocal<Type_Error> lastError = new ThreadLocal<Type_Error>();

	/** get the last error. */
	public static Type_Error getLastError()
	{
		// It holds the outcome of the latest run on the calling thread. It is null before any run
		// and after a successful validation.
		return ValidateUploadHandler.lastError.get();
	}

	public ValidateUploadHandler( final Type_Subrequest_Validate_Upload ars_request, final ISoeContext paramContext )
	{
		super( ars_request, paramContext );
	}

	@Override
	protected final SscActionType getHandlerAction()
	{
		return SscActionType.VALIDATE_UPLOAD;
	}

	/**
	 * group the workspaces returned from the AGS admin request by workspace type
	 *
	 * @param service - admin directory service response object
	 *
	 * @return {@link Map}&lt;{@link WorkspaceType}, {@link Collection}&lt;{@link WorkspaceConnection}&gt;&gt; the grouped workspaces
	 */
	private Map groupWorkspacesByType( final Type_Subresponse_Admin_Directory_Service service )
	{
		// This is a raw Map keyed by WorkspaceType, and each value is a HashSet of
		// WorkspaceConnection. A type that the service does not list has no key, so get returns
		// null for it.
		final Map result = new HashMap();

		if ( service.getProperties() != null )
		{
			final String dynamicWorkspacesRaw = service.getProperties().getDynamicDataWorkspaces();
			logDebug( String.format( "dynamicWorkspacesRaw: %s", dynamicWorkspacesRaw ) );

			for ( Type_Data_Workspace workspace : (Collection<Type_Data_Workspace>) parseWorkspaces( dynamicWorkspacesRaw ) )
			{
				final WorkspaceType workspaceType;

				// Workspaces whose factory maps to a null type are skipped without logging, so
				// they never reach the result.
				if ( ( workspaceType = WorkspaceType.fromWorkspaceFactory( workspace.getWorkspaceFactory() ) ) != null )
				{
					logDebug( String.format( "adding new workspace :: id: %s :: type: %s :: connection: %s", workspace.getId(), workspace.getWorkspaceFactory(), workspace.getWorkspaceConnection() ) );

					Collection workspacesOfType = (Collection) result.get( workspaceType );
					// The set for a type is created the first time that type is seen; later
					// workspaces of the same type are added to the same set.
					if ( workspacesOfType == null )
					{
						result.put( workspaceType, new HashSet() );
					}

					( (Collection) result.get( workspaceType ) ).add( new WorkspaceConnection( workspaceType, workspace.getId(), workspace.getWorkspaceConnection() ) );
				}
			}
		}
		else
		{
			// A response without properties is an error, whereas properties with absent or blank
			// workspace JSON give an empty map and later fail validation as having no workspaces.
			throw createException( "no service properties found." );
		}

		return result;
	}

	/**
	 * convert the json string to {@link Collection}&lt;{@link Type_Data_Workspace}&gt;
	 *
	 * @param paramJSON - the workspace JSON
	 *
	 * @return {@link Collection}&lt;{@link Type_Data_Workspace}&gt;
	 */
	private static Collection parseWorkspaces( final String paramJSON )
	{
		final Collection result = new HashSet();

		// Null, empty or whitespace-only input yields an empty collection instead of a parse
		// attempt.
		if ( ( paramJSON != null ) && ( !paramJSON.trim().isEmpty() ) )
		{
			// The input must be a JSON array of objects with string fields id, workspaceFactory
			// and workspaceConnection. Nothing thrown while parsing is caught here, so it reaches
			// the catch block in process.
			final JSONArray jsarray_workspaces = new JSONArray( paramJSON );

			for ( int i = 0; i < jsarray_workspaces.length(); ++i )
			{
				final Type_Data_Workspace workspace = new Type_Data_Workspace();

				final JSONObject jsobj_workspace = jsarray_workspaces.getJSONObject( i );

				workspace.setId( jsobj_workspace.getString( "id" ) );
				workspace.setWorkspaceFactory( jsobj_workspace.getString( "workspaceFactory" ) );
				workspace.setWorkspaceConnection( jsobj_workspace.getString( "workspaceConnection" ) );

				result.add( workspace );
			}
		}

		return result;
	}

	@Override
	protected final Type_Subresponse_Ssc createResponse()
	{
		return new Type_Subresponse_Validate_Upload();
	}

	@Override
	protected final void process( final Type_Subrequest_Ssc paramRequest, final Type_Subresponse_Ssc paramResponse )
	{
		final Type_Subrequest_Validate_Upload lo_request = (Type_Subrequest_Validate_Upload) paramRequest;
		final Type_Subresponse_Validate_Upload lo_response = (Type_Subresponse_Validate_Upload) paramResponse;

		// Both handles are declared outside the try so the finally block can release whichever
		// ones were acquired.
		FeatureWorkspace ags_workspace_feature = null;
		WorkspaceHandle ags_workspace_raster = null;
		try
		{
			// Each value is turned to null when it is null or blank, so one null check per value
			// below covers both cases. For example, an endpoint of "  " becomes null.
			String agsEndpoint = lo_request.getAdmin_Access().getEndpoint() != null && !lo_request.getAdmin_Access().getEndpoint().trim().isEmpty() ? lo_request.getAdmin_Access().getEndpoint() : null;
			final String agsOutputService = lo_request.getService() != null && !lo_request.getService().trim().isEmpty() ? lo_request.getService() : null;
			final String agsUsername = lo_request.getAdmin_Access().getUsername() != null && !lo_request.getAdmin_Access().getUsername().trim().isEmpty() ? lo_request.getAdmin_Access().getUsername() : null;
			final String agsPwd = lo_request.getAdmin_Access().getPwd() != null && !lo_request.getAdmin_Access().getPwd().trim().isEmpty() ? lo_request.getAdmin_Access().getPwd() : null;

			logDebug( "checking request parameter..." );

			// The result is either an access object or a Type_Error, so it is held as Object and
			// sorted by the instanceof check below.
			Object ref = createAdminAccess( agsEndpoint, agsUsername, agsPwd );

			logDebug( String.format( "agsOutputService: %s", agsOutputService ) );

			// A missing parameter replaces whatever createAdminAccess returned, so a parameter
			// error takes priority over an access error.
			if ( ( agsEndpoint == null ) || ( agsOutputService == null ) || ( agsUsername == null ) || ( agsPwd == null ) )
			{
				Type_Error lo_error = new Type_Error();
				// the password itself is never echoed back
				lo_error.setMessage( String.format( "Invalid Request Parameters :: agsEndpoint: %s :: agsOutputService: %s :: agsUsername: %s :: agsPwd: %s", agsEndpoint, agsOutputService, agsUsername, agsPwd != null ? "***" : null ) );

				ref = lo_error;
			}

			// Both kinds of early error leave here with the error stored in the response and in
			// lastError, and the upload-valid flag left unset.
			if ( ref instanceof Type_Error )
			{
				ValidateUploadHandler.lastError.set( (Type_Error) ref );
				lo_response.setError( ValidateUploadHandler.lastError.get() );

				return;
			}

			logDebug( "requesting the AGS Service Configuration..." );

			final Type_Admin_Access ags_access = (Type_Admin_Access) ref;
			final Type_Subrequest_Admin_Directory_Service service_request = new Type_Subrequest_Admin_Directory_Service();
			service_request.setAdmin_Access( ags_access );
			service_request.setService( agsOutputService );
			// The lookup is always made with the map server service type.
			service_request.setServiceType( Enum_Server.MAP_SERVER.value() );

			final AdminDirectoryServiceHandler service_handler = new AdminDirectoryServiceHandler( service_request, getContext() );
			// Errors that the nested handler reports in its response are checked just below;
			// anything it throws goes to the catch block.
			service_handler.execute();

			final Type_Subresponse_Admin_Directory_Service service_response = (Type_Subresponse_Admin_Directory_Service) service_handler.getResponse();

			if ( service_response.getError() != null )
			{
				ValidateUploadHandler.lastError.set( service_response.getError() );
				lo_response.setError( ValidateUploadHandler.lastError.get() );

				return;
			}

			boolean hasFeatureWorkspaces = false;
			boolean hasRasterWorkspaces = false;

			logDebug( "validate AGS workspaces..." );

			final Map workspaces = groupWorkspacesByType( service_response );

			// Only the FILE_GDB and RASTER buckets are consulted. Any other type grouped from the
			// service is ignored.
			final Collection fileGdbConnections = (Collection) workspaces.get( WorkspaceType.FILE_GDB );
			if ( fileGdbConnections != null && !fileGdbConnections.isEmpty() )
			{
				logDebug( String.format( "%s feature workspace(s) found.", fileGdbConnections.size() ) );
				// The flag is based on the workspaces the service lists. The handle picked here is
				// otherwise used only for release in finally.
				ags_workspace_feature = SoeUtil.pickUploadWorkspace( getContext() );
				hasFeatureWorkspaces = true;
			}

			final Collection rasterConnections = (Collection) workspaces.get( WorkspaceType.RASTER );
			if ( rasterConnections != null && !rasterConnections.isEmpty() )
			{
				logDebug( String.format( "%s raster workspace(s) found.", rasterConnections.size() ) );
				ags_workspace_raster = RasterWorkspaceHandle.acquire( getContext() );
				hasRasterWorkspaces = true;
			}

			// For example, a service with two file geodatabase workspaces and no raster workspace
			// takes the second branch below and ends with upload-valid set to false.
			if ( hasFeatureWorkspaces && hasRasterWorkspaces )
			{
				logDebug( "upload validation successful!" );
				ValidateUploadHandler.lastError.set( null );
			}
			else
			{
				final RuntimeException lo_ex;
				if ( !hasFeatureWorkspaces && hasRasterWorkspaces )
				{
					lo_ex = createException( "FAILED :: upload validation :: no feature workspace(s) found. please check your output service dynamic feature workspace configuration and/or permissions." );
				}
				else if ( hasFeatureWorkspaces && !hasRasterWorkspaces )
				{
					lo_ex = createException( "FAILED :: upload validation :: no raster workspace(s) found. please check your output service dynamic raster workspace configuration and/or permissions." );
				}
				else
				{
					lo_ex = createException( "FAILED :: upload validation :: no feature AND raster workspace(s) found. please check your output service dynamic workspace configuration and/or permissions." );
				}
				// On this path the error is stored in JSON form only in lastError. The response
				// gets no error object, only the false flag set below, and nothing is thrown.
				ValidateUploadHandler.lastError.set( TrackingUtil.getJSONError( lo_ex ) );
			}

			// establish if the upload service is valid
			lo_response.setUpload_Valid( hasFeatureWorkspaces && hasRasterWorkspaces );
		}
		catch ( final Exception ex )
		{
			// The cause is turned into an unchecked exception tagged with ELogCode.ERROR_HANDLER.
			// Its JSON form is recorded before the rethrow, so getLastError on this thread still
			// reports the failure after the exception has left.
			final RuntimeException lo_ex = getContext().getUncheckedException( ex, ELogCode.ERROR_HANDLER, "FAILED :: validate upload request" );
			ValidateUploadHandler.lastError.set( TrackingUtil.getJSONError( lo_ex ) );

			throw lo_ex;
		}
		finally
		{
			// Release happens on success, on validation failure and on exception alike. On the
			// early returns above, both handles are still null and nothing is released.
			if ( ags_workspace_feature != null )
			{
				ags_workspace_feature.release( getContext() );
			}

			if ( ags_workspace_raster != null )
			{
				ags_workspace_raster.release( getContext() );
			}
		}
	}
}
