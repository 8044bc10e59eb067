package com.tormerel.handler.support;

import com.esri.arcgis.carto.IMapServer;
import com.esri.arcgis.carto.IMapServerDataAccess;
import com.esri.arcgis.carto.IMapServerInfo3;
import com.esri.arcgis.carto.IStandaloneTableInfo;
import com.esri.arcgis.carto.IStandaloneTableInfos;
import com.esri.arcgis.geodatabase.IGPMessage;
import com.esri.arcgis.geodatabase.IGPMessages;
import com.esri.arcgis.geodatabase.ITableProxy;
import com.esri.arcgis.geoprocessing.GeoProcessor;
import com.esri.arcgis.geoprocessing.IGeoProcessor;
import com.esri.arcgis.geoprocessing.IGeoProcessorResult;
import com.esri.arcgis.system.IObjectCopy;
import com.esri.arcgis.system.IVariantArray;
import com.esri.arcgis.system.ObjectCopy;
import com.esri.arcgis.system.VarArray;
import com.tormerel.content.ContentSource;
import com.tormerel.content.DataEntryProvider;
import com.tormerel.source.DefaultDataRef;
import com.tormerel.source.File64DataRef;
import com.tormerel.source.FileshareDataRef;
import com.tormerel.source.Zip64DataRef;
import com.tormerel.source.ZipshareDataRef;
import com.tormerel.spatial.MapPackageExport;
import com.tormerel.cleanup.CleanupResult;
import com.tormerel.cleanup.ScheduledCleanup;
import com.tormerel.comm.beans.esri.Array_Of_Coords;
import com.tormerel.comm.beans.esri.Array_Of_Double;
import com.tormerel.comm.beans.esri.Enum_Job_Message_Type;
import com.tormerel.comm.beans.esri.Type_Geometry;
import com.tormerel.comm.beans.esri.Type_Gp_Message;
import com.tormerel.comm.beans.esri.Type_Multipoint;
import com.tormerel.comm.beans.esri.Type_Point;
import com.tormerel.comm.beans.esri.Type_Polygon;
import com.tormerel.comm.beans.esri.Type_Polyline;
import com.tormerel.comm.beans.ssc.Enum_Status_Info_Type;
import com.tormerel.comm.beans.ssc.Enum_Terrain_Type;
import com.tormerel.comm.beans.ssc.Type_Cleanup_Status;
import com.tormerel.comm.beans.ssc.Type_Data_Ref;
import com.tormerel.comm.beans.ssc.Type_Data_Ref_Default;
import com.tormerel.comm.beans.ssc.Type_Data_Ref_File64;
import com.tormerel.comm.beans.ssc.Type_Data_Ref_Fileshare;
import com.tormerel.comm.beans.ssc.Type_Data_Ref_Zip64;
import com.tormerel.comm.beans.ssc.Type_Data_Ref_Zipshare;
import com.tormerel.comm.beans.ssc.Type_Latest_Log_Entry;
import com.tormerel.comm.beans.ssc.Type_Workspace_Info;
import com.tormerel.comm.geometry.EAxis;
import com.tormerel.comm.geometry.IAxisAware;
import com.tormerel.comm.geometry.PartCollectionUtil;
import com.tormerel.comm.geometry.coordinate.Coordinate;
import com.tormerel.comm.geometry.coordinate.ICoordinate;
import com.tormerel.comm.geometry.pointcoll.IPartCollSingle;
import com.tormerel.comm.geometry.pointcoll.IPointColl;
import com.tormerel.comm.geometry.pointcoll.IPointCollMultipoint;
import com.tormerel.comm.geometry.pointcoll.IPointCollPolygon;
import com.tormerel.comm.geometry.pointcoll.IPointCollPolyline;
import com.tormerel.comm.geometry.pointcoll.IPointCollSinglepoint;
import com.tormerel.comm.geometry.pointcoll.PointCollInvalidPoint;
import com.tormerel.comm.geometry.pointcoll.PointCollPoint;
import com.tormerel.comm.geometry.pointcoll.PointCollPolygon;
import com.tormerel.comm.geometry.pointcoll.PointCollPolyline;
import com.tormerel.message.MessageTypeMapper;
import com.tormerel.core.workspace.TableWorkspace;
import com.tormerel.core.workspace.outcome.Outcome;
import com.tormerel.core.workspace.outcome.ResultOutcome;
import com.tormerel.core.gp.GpExecutionResult;
import com.tormerel.core.upload.FeatureWorkspace;
import com.tormerel.security.crypto.keys.CryptoKey;
import com.tormerel.security.codec.text.SanitizeResult;
import com.tormerel.security.codec.text.SanitizeWarning;
import com.tormerel.security.codec.text.SanitizeWarningCode;
import com.tormerel.security.codec.text.StringSanitizer;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;
import com.tormerel.util.TrackingUtil;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Instances wrap a single File as a ContentSource; every static member works without an instance
 * and never reads that file.
 */
public class SoeUtil implements ContentSource
{

	/**
	 * Set once in the constructor; getAbsolutePath, openStream and getFileName read it anew on
	 * each call.
	 */
	final private File file;
	
	/**
	 * ASPECT gets an AspectAccumulator that ignores position, ELEVATION and SLOPE share
	 * ElevationSlopeAccumulator, which receives both the type and the position, and any other
	 * constant throws through ctx; a null terrainType fails in the switch with a
	 * NullPointerException.
	 */
	public static DataAccumulator createAccumulator(Enum_Terrain_Type terrainType, Double position, ISoeContext ctx)
	{
		switch (terrainType)
		{
			case ASPECT:
				return new AspectAccumulator();

			case ELEVATION:
			case SLOPE:
				return new ElevationSlopeAccumulator(terrainType, position);

			default:
				throw ctx.getUncheckedException(null, ELogCode.ERROR_INVALID_ARGUMENTS, "Failed to create DataAccumulator, terrainType not supported: " + terrainType);
		}

	}
	
	public SoeUtil(File file)
	{
		super();
		this.file = file;
	}
	@Override
	public String getAbsolutePath()
	{
		return file.getAbsolutePath();
	}
	@Override
	public InputStream openStream() throws FileNotFoundException
	{
		// Each call opens a new stream that the caller must close; a missing or unreadable file
		// raises FileNotFoundException.
		return new FileInputStream(file);
	}
	public String getFileName() {
		return file.getName();
	}

	/**
	 * The concrete bean subclass picks the provider by instanceof, tested in the order shown; only
	 * the zip and default variants receive ctx, and a null or unknown bean returns null, so
	 * callers must check the result.
	 */
	public static DataEntryProvider createDataRef(Type_Data_Ref dataRef, ISoeContext ctx)
	{
		if(dataRef instanceof Type_Data_Ref_Fileshare)
			return new FileshareDataRef((Type_Data_Ref_Fileshare)dataRef);
		else if(dataRef instanceof Type_Data_Ref_File64)
			return new File64DataRef((Type_Data_Ref_File64)dataRef);
		else if(dataRef instanceof Type_Data_Ref_Zipshare)
			return new ZipshareDataRef((Type_Data_Ref_Zipshare)dataRef, ctx);
		else if(dataRef instanceof Type_Data_Ref_Zip64)
			return new Zip64DataRef((Type_Data_Ref_Zip64)dataRef, ctx);
		else if(dataRef instanceof Type_Data_Ref_Default)
			return new DefaultDataRef((Type_Data_Ref_Default)dataRef, ctx);
		return null;
	}

	
	/**
	 * Keeps the geoprocessor's message order; each message's type comes from MessageTypeMapper
	 * applied to its error code, and an empty message collection yields an empty list.
	 */
	private static List convertMessages(IGPMessages messages) 
	{

		final List resultMessages = new ArrayList();

		for (int i = 0, size = messages.getCount(); i < size; i++) {

			final IGPMessage gpMessage = messages.getMessage(i);

			final Type_Gp_Message esriMessage = new Type_Gp_Message();

			MessageTypeMapper typeMapper = MessageTypeMapper.fromErrorCode(gpMessage.getErrorCode());

			esriMessage.setDescription(gpMessage.getDescription());
			esriMessage.setType(typeMapper.getMessageType());

			resultMessages.add(esriMessage);
		}
		return resultMessages;
	}
	
	/**
	 * Parameters are passed in export order and also echoed as informative messages, then the tool
	 * is validated and executed. A failure during execution does not propagate: it is turned into
	 * an error message and the result carries null data. Only failures outside the inner try, such
	 * as creating the processor or argument array or validating, throw an unchecked exception
	 * through ctx.
	 */
	public static GpExecutionResult executeGpTool(ISoeContext ctx, MapPackageExport export) 
	{

		final IGeoProcessor processor = ctx.createObject(IGeoProcessor.class, GeoProcessor.class);

		try 
		{
			final List parameterMessages = new ArrayList();
			final List validationMessages = new ArrayList();
			final List executionMessages = new ArrayList();

			Object resultData = null;

			final IVariantArray arguments = ctx.createObject(IVariantArray.class, VarArray.class);

			// Each parameter goes into the argument array and into parameterMessages in the same
			// pass, so both lists keep the same order.
			for (String param: export.getParameters()) 
			{
				arguments.add(param);

				Type_Gp_Message paramMessage = new Type_Gp_Message();

				paramMessage.setDescription(param);
				paramMessage.setType(Enum_Job_Message_Type.ESRI_JOB_MESSAGE_TYPE_INFORMATIVE);

				parameterMessages.add(paramMessage);
			}

			// Validation messages are only recorded; the tool is executed even when validation
			// reported errors.
			IGPMessages msg = processor.validate(export.getToolName(), arguments, true);
			validationMessages.addAll(convertMessages(msg));

			try 
			{

				IGeoProcessorResult result = processor.execute(export.getToolName(), arguments, null);
				msg = result.getResultMessages();

				executionMessages.addAll(convertMessages(msg));

				// Outputs are read as text by index, so parseOutputs receives them in the tool's
				// output order, for example two outputs give a list of two strings at indexes 0
				// and 1.
				final int ouputCount = result.getOutputCount();

				List parsableParams = new ArrayList<>();
				
				for (int i = 0; i < ouputCount; i++) {
					String paramValue = result.getOutput(i).getAsText();
					
					parsableParams.add(paramValue);
				}
				
				resultData = export.parseOutputs(parsableParams);
				
			} 
			catch (Exception e) 
			{
				// No result object exists after a failed execute, so the messages are taken from
				// the processor itself.
				msg = processor.getReturnMessages();
				executionMessages.addAll(convertMessages(msg));
				
				// The exception is built only to get a logged, formatted message; it is not
				// thrown, and its message becomes the trailing error entry.
				RuntimeException ex = ctx.getUncheckedException(e, ELogCode.ERROR_HANDLER, 
						"failed to executeGpTool (" + export.getClass().getSimpleName() + ", " + export.getToolName() + ")");
				
				Type_Gp_Message errorMessage = new Type_Gp_Message();

				errorMessage.setDescription(ex.getMessage());
				errorMessage.setType(Enum_Job_Message_Type.ESRI_JOB_MESSAGE_TYPE_ERROR);

				executionMessages.add(errorMessage);
			}

			// resultData stays null when execution failed, and the three message lists are
			// returned either way.
			return new GpExecutionResult(resultData, parameterMessages, validationMessages, executionMessages);


		} 
		catch (Exception e) 
		{
			throw ctx.getUncheckedException(e, ELogCode.ERROR_GEOPROCESSING, 
					"failed to executeGpTool ("+ export.getClass().getSimpleName() +", "+ export.getToolName() +")");
		}
	}

	public static Outcome emptyOutcome()
	{
		// A ResultOutcome with no exception; failureOutcome below wraps the given one instead.
		return new ResultOutcome(null);
	}
	
	
	public static Outcome failureOutcome(Exception e)
	{
		return new ResultOutcome(e);
	}

	
	
	/**
	 * Static, so all callers share it; null means initialization has not run or failed before the
	 * list was created. Once initUploadWorkspaces assigns a list, it is never retried, even if the
	 * list stayed empty or only partly filled.
	 */
	static private List<FeatureWorkspace> uploadWorkspaces;
	/**
	 * The wrapped failure from the last initialization attempt, rethrown by pickUploadWorkspace
	 * and reported by getUploadWorkspaceInfos.
	 */
	static private RuntimeException uploadWorkspaceError;
	
	/**
	 * Returns the first workspace whose tryLock succeeds, so the caller then holds that lock. A
	 * workspace returning false is skipped silently, while thrown exceptions add their messages to
	 * the error text.
	 */
	public static FeatureWorkspace pickUploadWorkspace(ISoeContext ctx)
	{
		initUploadWorkspaces(ctx);
		StringBuilder errMsgSb = new StringBuilder();
		String delimiter = "";
		if (uploadWorkspaces == null || uploadWorkspaces.isEmpty()) 
		{
			// With no workspaces, the stored initialization error is preferred over the generic
			// message, because it carries the real cause.
			if (uploadWorkspaceError != null) {
				throw uploadWorkspaceError;
			}
			throw ctx.getUncheckedException(null, ELogCode.ERROR_WORKSPACE, "no UPLOAD_WORKSPACE retrievable for unknown reasons");
		}

		// Shuffles the shared static list in place, so the order other methods see changes too.
		Collections.shuffle(uploadWorkspaces); // randomly pick one, don't always use the same one

		for (FeatureWorkspace workspace : uploadWorkspaces) 
		{
			try 
			{
				if (workspace.tryLock(ctx))
				{
					return workspace;
				}
			} 
			catch (Exception e) 
			{
				// Messages are joined with ", "; for three workspaces where the first throws
				// "busy", the second returns false and the third throws "denied", the final error
				// ends in "(busy, denied)".
				errMsgSb.append(delimiter).append(e.getMessage());
				delimiter = ", ";
			}
		}
		throw ctx.getUncheckedException(null, ELogCode.ERROR_WORKSPACE, "none of the UPLOAD_WORKSPACES was lockable/writable (%s)", errMsgSb.toString());
	}

	
	/**
	 * Matches by equals on getId in list order and returns the first hit. An empty or missing list
	 * and an unknown id throw with different messages, so callers can tell them apart.
	 */
	public static FeatureWorkspace findUploadWorkspaceById(String workspaceId, ISoeContext ctx) {
		
		initUploadWorkspaces(ctx);
		
		if (uploadWorkspaces != null && !uploadWorkspaces.isEmpty()) {
			for (FeatureWorkspace workspace : uploadWorkspaces) {
				if (workspace.getId().equals(workspaceId)) return workspace;
				
			}
		} else {
			throw ctx.getUncheckedException(null, ELogCode.ERROR_WORKSPACE, "FAILED :: no feature workspace(s) available.");
		}
		
		throw ctx.getUncheckedException(null, ELogCode.ERROR_WORKSPACE, String.format("FAILED :: no feature workspace found for ID: %s", workspaceId));
	}
	
	/**
	 * Does not call initUploadWorkspaces, so before any pick or find call it returns only an empty
	 * list. Each workspace info is tagged as an upload workspace; after a failed initialization a
	 * separate error entry is appended, and both kinds can appear together when initialization
	 * failed midway.
	 */
	public static List<Type_Workspace_Info> getUploadWorkspaceInfos() 
	{
		
				final List<Type_Workspace_Info> workspaceInfos = new ArrayList<Type_Workspace_Info>();
		
				if (uploadWorkspaces != null) 
				{
					for (final FeatureWorkspace workspace : uploadWorkspaces) 
					{
						Type_Workspace_Info workspaceInfo = workspace.getInfo();
						workspaceInfo.setType(Enum_Status_Info_Type.WORKSPACE___UPLOAD);
						
						workspaceInfos.add(workspaceInfo);
					}
				}
				if (uploadWorkspaceError != null) 
				{
					Type_Workspace_Info errorInfo = new Type_Workspace_Info();
					
					errorInfo.setName("uploadfeatureworkspace");
					errorInfo.setInit_Error(TrackingUtil.getJSONError(uploadWorkspaceError));
					errorInfo.setType(Enum_Status_Info_Type.WORKSPACE___UPLOAD);
					
					workspaceInfos.add(errorInfo);
				}
				return workspaceInfos;
			}	


	/**
	 * Runs only while the list is null. It reads the standalone tables of the server's default map
	 * and wraps each table with an accepted name in a TableWorkspace and then a FeatureWorkspace.
	 * Every failure, including the two thrown here on purpose, is caught and stored in
	 * uploadWorkspaceError rather than thrown.
	 */
	private static void initUploadWorkspaces(ISoeContext ctx)
	{
		if (uploadWorkspaces == null)
		{
			try 
			{
				// acquire tables of map, that act as the root tables for the upload workspaces
				final IMapServer mapServer = (IMapServer) ctx.getServerObject();
				final IMapServerDataAccess serverDataAccess = (IMapServerDataAccess) mapServer;

				// The list is assigned before the tables are read, so a later failure leaves it
				// non-null and blocks any retry.
				uploadWorkspaces = new ArrayList<FeatureWorkspace>(4);

				final String mapName = mapServer.getDefaultMapName();

				final IMapServerInfo3 serverInfo = (IMapServerInfo3) mapServer.getServerInfo(mapName);
				final IStandaloneTableInfos tables = serverInfo.getStandaloneTableInfos();

				// Thrown only to reach the catch below, which stores it as the cause of the
				// initialization error.
				if (tables == null)
					throw ctx.getUncheckedException(null, ELogCode.ERROR_WORKSPACE, "FAILED :: initialize feature upload workspace(s) :: no tableInfo's contained in map server info, please ensure presence of embedded tables pointing to feature upload workspace :: table name must prefixed with 'syn_upload' :: also ensure full permissions for the service user on the respective workspace");

				final int tableCount = tables.getCount();

				for (int idx = 0; idx < tableCount; idx++) 
				{
					final IStandaloneTableInfo tableInfo = tables.getElement(idx); 
					final String name = tableInfo.getName();
					// ignore raster suppport
					if (name.startsWith("syn_upload") && !name.startsWith("syn_upload_raster"))
					{
						final int tableId = tableInfo.getID();

						final ITableProxy table = new ITableProxy(serverDataAccess.getDataSource(mapName, tableId));
						TableWorkspace ws = new TableWorkspace(table, ctx);

						uploadWorkspaces.add(new FeatureWorkspace(ws));
					}
				}
				// Also caught below; the list stays empty but non-null, so pickUploadWorkspace
				// later rethrows the stored error.
				if (uploadWorkspaces.isEmpty()) throw ctx.getUncheckedException(null, ELogCode.ERROR_WORKSPACE, "FAILED :: initialize feature upload workspace(s) :: no tableInfo's found in map server info that could be identified as feature upload protocol table :: table name must be prefixed with 'syn_upload' :: if such tables were present in the mxd-document at publishing time, but do not appear in the service, please ensure full permissions for the service user on the respective workspace");

			} 
			catch (Exception e) 
			{
				uploadWorkspaceError = ctx.getUncheckedException(e, ELogCode.ERROR_WORKSPACE, "FAILED :: initialize feature upload workspace(s)");
			}
		}
	}



	/**
	 * Formats the instant as wall-clock text in the default time zone, parses that same text as
	 * UTC, and returns the difference in milliseconds. For a default zone two hours ahead, 10:00Z
	 * formats as "12:00:00", which parses to 12:00Z, giving 7,200,000. A null date gives 0.
	 */
	public static long getUtcOffset(Date date, ISoeContext ctx) 
	{

		if (date == null) 
		{
			return 0L;
		}

		long offset = 0;

		try 
		{
			final SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			final String valueAsString = sdfLocal.format(date);

			// The zone must change only after formatting; setting it first would format in UTC and
			// always give 0.
			sdfLocal.setTimeZone(TimeZone.getTimeZone("UTC"));
			final Date utcDate = sdfLocal.parse(valueAsString);

			if (utcDate != null) 
			{
				offset = utcDate.getTime() - date.getTime();
			}
		} 
		catch (final ParseException e) 
		{
			throw ctx.getUncheckedException(e, ELogCode.ERROR_CONVERSION, "The date value '%s' could not be adjusted. This should be investigated", date);
		}

		return offset;
	}
	
	
	/**
	 * A null source or target makes this a no-op. Lombok's SneakyThrows lets IOException from
	 * Files.copy escape without being declared.
	 */
	@SneakyThrows
	public static void copyFile(final File copyFrom, final File copyTo, ISoeContext ctx)
	{
		if (copyFrom != null && copyTo != null) 
		{
			// Only the source path itself is checked for being a link; a symbolic link is rejected
			// before anything is copied.
			if (Files.isSymbolicLink(copyFrom.toPath())) 
			{
				throw ctx.getUncheckedException(null, ELogCode.ERROR_FILE, "source is a symbolic link: "+ copyFrom);
			}

			final CopyOption[] options = { StandardCopyOption.REPLACE_EXISTING };

			// REPLACE_EXISTING overwrites a target that already exists instead of failing.
			Files.copy(copyFrom.toPath(), copyTo.toPath(), options);

			// Either permission change failing throws, even though the copy already succeeded and
			// stays on disk.
			if (!copyTo.setReadable(true)) 
			{
				throw ctx.getUncheckedException(null, ELogCode.ERROR_FILE, "can not set permission 'read' for file: "+ copyTo);
				
			}
			if (!copyTo.setWritable(true)) 
			{
				throw ctx.getUncheckedException(null, ELogCode.ERROR_FILE, "can not set permission 'write' for file: "+ copyTo);
			}
		}
	}

	
	/**
	 * A null directory is a no-op. A directory that can not be created, or an exception while
	 * checking or creating, is turned into an error.
	 */
	public static void ensureDirectory(final File directory, ISoeContext ctx) 
	{
		if (directory == null) 
		{
			return;
		}
		try 
		{
			// An existing directory passes; otherwise mkdirs also creates missing parents. If the
			// path exists as a plain file, both checks fail and the throw after the try is
			// reached.
			if (directoryExists(directory) || directory.mkdirs()) 
			{
				return;
			}
		} 
		catch (Throwable e) 
		{
			// Uses the same message as the case where mkdirs returns false.
			throw ctx.getUncheckedException(null, ELogCode.ERROR_FILE, "can not create the directory "+ directory);
		}
		throw ctx.getUncheckedException(null, ELogCode.ERROR_FILE, "can not create the directory "+ directory);
	}
	/**
	 * True only for a path that exists and is a directory; null and plain files give false.
	 */
	public static boolean directoryExists(final File directory) 
	{
		if (directory == null) 
		{
			return false;
		} 
		else 
		{
			return directory.exists() && directory.isDirectory();
		}
	}
	
	
	

	/**
	 * Mirrors src into dest by entry name, recursing into subdirectories; a null dest makes the
	 * whole call a no-op.
	 */
	public static void copyRecursively(File src, File dest, ISoeContext ctx)
	{
		if (dest == null) 
		{
			return;
		}

		if(src.isDirectory())
		{
			// source directory -> create if not yet there
			if(!src.exists())
			   src.mkdir();

			// destination directory -> create if not yet there
			if(!dest.exists())
			   dest.mkdirs();

			String[] srcFileNames = src.list();
			for(String srcFileName: srcFileNames) 
			{
				File srcFile = new File(src, srcFileName);
				// Source and destination children share the same name, so the tree shape is copied
				// one to one.
				File destFile = new File(dest, srcFileName);

				// recursive call for sub directory.
				copyRecursively(srcFile, destFile, ctx);
			}
		}
		else 
		{
			// in case its a file, just copy it; both files are closed also when the copy fails
			try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dest))
			{
				byte[] buffer = new byte[1024];
				int length;

				//copy the file content in bytes
				while ((length = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, length);
				}
			} 
			catch (Throwable e) {
				throw ctx.getUncheckedException(e, ELogCode.ERROR_FILE, "failed to copy file ("+ src +")");
			}
		}
	}
	/**
	 * Writes data to dir/fileName only when dir is an existing directory, overwriting any file of
	 * that name. It returns null when the directory is missing or the write fails; a failure is
	 * logged as severe instead of thrown.
	 */
	public static File writeResource(Path dir, String fileName, byte[] data, ISoeContext ctx)
	{
		File outputDir = dir.toFile();
		boolean outputDirExists = outputDir.exists() && outputDir.isDirectory();

		File file = null;
		
		if (outputDirExists) 
		{
			file = dir.resolve(fileName).toFile();

			FileOutputStream out = null;
			try 
			{
				out = new FileOutputStream(file);
				out.write(data);
			} 
			catch (Exception e) 
			{
				// The exception is built through ctx only to be logged; the finally block still
				// closes the stream before null is returned.
				ctx.getLog().severe(ELogCategory.UTIL, ctx.getUncheckedException(e, ELogCode.ERROR_FILE, "failed to persist resource (%s)", file));
				return null;
			} 
			finally 
			{
				if (out != null) 
				{
					try 
					{
						// A failure while closing is ignored, so the file is still returned.
						out.close();
					} 
					catch (IOException e) 
					{
					}
				}
			}
		}
		return file;
	}

	/**
	 * Deletes everything below path and returns how many entries were counted as deleted; the path
	 * itself is never deleted, and a null or non-directory path gives 0. For a root holding a.txt
	 * and sub/b.txt: the recursion deletes b.txt (1), the emptied sub is deleted (2), the second
	 * delete on sub finds it gone and adds nothing, then a.txt is deleted (3).
	 */
	public static int deleteFilesRecursively(Path path) 
	{

		if (path == null || !path.toFile().isDirectory()) 
		{
			return 0;
		}

		final File[] files = path.toFile().listFiles();

		if (files == null) 
		{
			return 0;
		}

		int fileCount = 0;

		for (File file : files) 
		{
			// perform recursive delete
			if (file.isDirectory()) 
			{
				// The recursion must run first so the subdirectory can be empty when it is tested
				// below.
				fileCount += deleteFilesRecursively(file.toPath());

				// try to delete the sub dir and count it
				File[] subdirEntries = file.listFiles();

				// delete the directory only when it's empty
				if (subdirEntries != null && subdirEntries.length == 0) 
				{
					try 
					{
						file.delete();
						fileCount++;
					} 
					catch (final SecurityException e) 
					{
					}
				}
			}
			// Also runs for directories; one already removed above returns false, so it is not
			// counted twice.
			try 
			{
				// try the delete and count the file if delete succeeded
				if (file.delete()) 
				{
					fileCount++;
				}
			} 
			catch (final SecurityException e) 
			{
			}
		}
		return fileCount;
	}

	
	/**
	 * Counts files and directories at every depth below path, excluding path itself; a root
	 * holding a.txt and sub/b.txt gives 2 + 1 = 3, which matches deleteFilesRecursively when all
	 * deletes succeed.
	 */
	public static int countFilesRecursively(Path path) 
	{

		if (path == null || !path.toFile().isDirectory()) 
		{
			return 0;
		}

		final File[] files = path.toFile().listFiles();

		if (files == null) 
		{
			return 0;
		}

		int fileCount = files.length;

		for (File file : files) 
		{
			if (file.isDirectory()) 
			{
				fileCount += countFilesRecursively(file.toPath());
			}
		}

		return fileCount;
	}
	
	
	/**
	 * A path that does not exist cannot be read, so it gives false, as do null and a
	 * SecurityException.
	 */
	public static boolean isReadableAndWritable(Path path) 
	{

		// intended path wasn't set for some reason
		if (path == null) 
		{
			return false;
		}

		try 
		{
			// both operations must succeed
			if (path.toFile().canRead() && path.toFile().canWrite()) 
			{
				return true;
			}
		} 
		catch (final SecurityException e) 
		{
		}
		return false;
	}

	
	// zips the given entries (relative to the root directory) into the archive file
	@SneakyThrows
	public static void createZipArchive(Path root, Path archive, String ...entries)
	{
		// A null root or archive is rejected before any file is created.
		if(root == null || archive == null)
			throw new IllegalArgumentException(String.format("invalid arguments for creating zip archive."));
		
		File archiveFile = archive.toFile();
		
		// An existing archive is not deleted here but is truncated when the output stream opens.
		if(!archiveFile.exists())
			archiveFile.createNewFile();
		
		try
		(
				FileOutputStream fileOutputStream = new FileOutputStream(archiveFile);
				ZipOutputStream zipOutStream = new ZipOutputStream(fileOutputStream, Charset.forName("UTF-8"));
		)
		{
			// Blank entries are skipped. Each file is found as root, a backslash and the entry
			// text, while the zip entry is named by the entry text alone, so paths in the archive
			// stay relative to root.
			for (String entry: entries)
			{
				if(entry == null || entry.trim().isEmpty())
					continue;
				
				File file = new File(root + "\\" + entry);
				if(!file.exists() || !file.canRead())
				{
					// Thrown mid-archive; the streams are closed by try-with-resources, and the
					// archive file with the entries written so far is left on disk.
					throw new IllegalArgumentException(
							String.format("file to zip is not readable or does not exist: %s", file.getPath().toString()));
				}
				ZipEntry zipEntry = new ZipEntry(entry);
				zipOutStream.putNextEntry(zipEntry); // may throw ioexception
				// The whole file is read into memory before it is written to the entry.
				byte[] content = Files.readAllBytes(file.toPath()); // may throw IOException
				zipOutStream.write(content);
				zipOutStream.closeEntry();
			}
			zipOutStream.finish(); // should be invoked as last in the block, would be triggered by the close() methods anyway
		}
	}
	
	

	/**
	 * Creates a new ObjectCopy through ctx on each call and returns whatever its copy method
	 * yields for the object.
	 */
	public static Object copyObject(Object object, ISoeContext ctx) 
	{
		final IObjectCopy copy = ctx.createObject(IObjectCopy.class, ObjectCopy.class);
		return copy.copy(object);
	}


	/**
	 * Returns the sanitizer's value even when it reports an error, so callers never get an
	 * exception from here; the error is logged as a warning only when ctx is non-null.
	 */
	public static String sanitizeText(ISoeContext ctx, String text, CryptoKey key)
	{
		final SanitizeResult sanitizeResult = StringSanitizer.sanitizeText(text, key);
		
		if (ctx != null && sanitizeResult.hasError()) {
			
			SanitizeWarning warning = new SanitizeWarning (SanitizeWarningCode.GENERIC_ERROR, sanitizeResult.getErrorMessage());
					
			ctx.getLog().warn(ELogCategory.UTIL, warning);
		}
		
		return sanitizeResult.getValue();
	}

	
	/**
	 * Same handling as sanitizeText, delegating to StringSanitizer.sanitizeValue instead.
	 */
	public static String sanitizeValue(ISoeContext ctx, String asciiInputBase64, CryptoKey key)
	{
		final SanitizeResult sanitizeResult = StringSanitizer.sanitizeValue(asciiInputBase64, key);
		
		if (ctx != null && sanitizeResult.hasError()) {
			
			SanitizeWarning warning = new SanitizeWarning (SanitizeWarningCode.GENERIC_ERROR, sanitizeResult.getErrorMessage());
					
			ctx.getLog().warn(ELogCategory.UTIL, warning);
		}
		
		return sanitizeResult.getValue();
	}

	/**
	 * The report reads outcome, then ctx.getID() in the "(SOC ...)" part, then the description; an
	 * outcome printing SUCCESS, an id of 7 and "idle" give "SUCCESS (SOC 7) - idle". The failed
	 * flag is the negation of isSuccessful.
	 */
	public static Type_Cleanup_Status createCleanupStatus(com.tormerel.cleanup.result.Outcome outcome, String description, ISoeContext ctx)
	{
		String message = String.format("%s (SOC %s) - %s", outcome, ctx.getID(), description);
		ctx.getLog().info(ELogCategory.UTIL, message);
		
		Type_Cleanup_Status cleanupStatus = new Type_Cleanup_Status();
		
		cleanupStatus.setFailed(!outcome.isSuccessful());
		cleanupStatus.setReport(message);
		
		return cleanupStatus;
	}

	/**
	 * The cycle's toString becomes the description, and a latest log entry is attached only when
	 * the cycle already has a result.
	 */
	public static Type_Cleanup_Status createCleanupStatusWithLog(com.tormerel.cleanup.result.Outcome outcome, ScheduledCleanup cleanupCycle, ISoeContext ctx)
	{
		String cycleState = cleanupCycle.toString();
		
		Type_Cleanup_Status cleanupStatus = SoeUtil.createCleanupStatus(outcome, cycleState, ctx);

		CleanupResult lastResult = cleanupCycle.getResult();
		
		if (lastResult != null)
		{
			Type_Latest_Log_Entry latestLog = new Type_Latest_Log_Entry();
			latestLog.setFailed(!lastResult.isSuccess());
			latestLog.setMessage(lastResult.getMessage());
			latestLog.setTimestamp(lastResult.getTimestamp());
			
			cleanupStatus.setLatest_Log_Entry(latestLog);
		}
		
		return cleanupStatus;
	}	


	/**
	 * Converts each point's doubles to a Double array and parses it with the given axis flags,
	 * keeping point order.
	 */
	private static List toWorldCoordinates(Array_Of_Coords coords, boolean hasZ, boolean hasM, boolean isNonLinear)
	{
		final List points = new ArrayList();
		
		for (int i = 0; i < coords.getPoints().size(); i++)
		{
			points.add(Coordinate.parseWorldCoordinate(coords.getPoints().get(i).getDoubles().toArray(new Double[0]), hasZ, hasM, isNonLinear));
		}
		
		return points;
	}
	
	/**
	 * Same parsing as toWorldCoordinates for a single point, copying the doubles one by one.
	 */
	private static ICoordinate toWorldCoordinate(Array_Of_Double point, boolean hasZ, boolean hasM, boolean isNonLinear)
	{
		Double[] parts = new Double[point.getDoubles().size()];
		
		for (int i = 0; i < point.getDoubles().size(); i++)
		{
			parts[i] = point.getDoubles().get(i);
		}
		
		return Coordinate.parseWorldCoordinate(parts, hasZ, hasM, isNonLinear);
	}

	/**
	 * Consumes the iterator; every element must be an ICoordinate, or the cast fails.
	 */
	private static Array_Of_Coords toCoordsArray(Iterator iterator, boolean hasZ, boolean hasM)
	{
		Array_Of_Coords coords = new Array_Of_Coords();

		while (iterator.hasNext())
		{
			coords.getPoints().add(toDoubleArray((ICoordinate) iterator.next(), hasZ, hasM));
		}
		
		return coords;
	}

	/**
	 * Writes X and Y, then Z if hasZ, then M if hasM; with hasZ false and hasM true the array is
	 * [x, y, m]. The flags come from the caller, not from the coordinate's own status.
	 */
	private static Array_Of_Double toDoubleArray(ICoordinate coord, boolean hasZ, boolean hasM)
	{
		Array_Of_Double doubles = new Array_Of_Double();

		doubles.getDoubles().add(coord.getX());
		doubles.getDoubles().add(coord.getY());

		if (hasZ)
		{
			doubles.getDoubles().add(coord.getValue(EAxis.Z));
		}
		if (hasM)
		{
			doubles.getDoubles().add(coord.getValue(EAxis.M));
		}
		
		return doubles;
	}
	
	/**
	 * hasZ and hasM are true only when the bean flag is Boolean.TRUE, so a null flag counts as
	 * false. Polygons, polylines and multipoints with no parts return null, and unsupported bean
	 * types throw through ctx.
	 */
	public static IPointColl toPointColl(Type_Geometry geometry, ISoeContext ctx)
	{
		boolean hasZ = (Boolean.TRUE.equals(geometry.isHasZ()));
		boolean hasM = (Boolean.TRUE.equals(geometry.isHasM()));

		if (geometry instanceof Type_Polygon)
		{
			Type_Polygon polygon = (Type_Polygon) geometry;
			List rings = polygon.getRings();

			int ringCount = rings.size();

			if (ringCount > 0)
			{
				final List ringColls = new ArrayList();

				for (int i = 0; i < ringCount; i++)
				{
					List allPoints = toWorldCoordinates((Array_Of_Coords) rings.get(i), hasZ, hasM, false); // never nonlinear
					ringColls.add(PointCollPolygon.singlepart(allPoints, null));
				}
				IPointColl pointColl;

				// A single ring is returned as its single-part collection; two or more rings are
				// combined into one multipart polygon.
				if (ringCount == 1)
				{
					pointColl = (IPointColl)ringColls.get(0);
				}
				else
				{
					pointColl = PointCollPolygon.multipart(ringColls, null);
				}
				return pointColl;
			}
			return null;
		}
		else if (geometry instanceof Type_Polyline)
		{
			Type_Polyline polyline = (Type_Polyline) geometry;

			List paths = polyline.getPaths();
			int pathCount = paths.size();

			if (pathCount > 0)
			{
				final List pathColls = new ArrayList();

				for (int i = 0; i < polyline.getPaths().size(); i++)
				{
					List allPoints = toWorldCoordinates(polyline.getPaths().get(i), hasZ, hasM, false);  // never nonlinear
					pathColls.add(PointCollPolyline.singlepart(allPoints, null));
				}
				IPointColl pointColl;

				// Mirrors the polygon branch: one path stays single-part, several paths become a
				// multipart polyline.
				if (pathCount == 1)
				{
					pointColl = (IPointColl)pathColls.get(0);
				}
				else
				{
					pointColl = PointCollPolyline.multipart(pathColls, null);
				}
				return pointColl;
			}
			return null;
		}
		else if (geometry instanceof Type_Point)
		{
			Type_Point esriPoint = (Type_Point) geometry;

			IPointColl pointCollSingle;

			// Only both coordinates being NaN marks an invalid point; x NaN with y 5 still goes to
			// Coordinate.xy. Only X and Y are read from the point bean.
			if (Double.isNaN(esriPoint.getX()) && Double.isNaN(esriPoint.getY()))
			{
				pointCollSingle = new PointCollInvalidPoint(null);
			}
		
			else
			{
				final ICoordinate c = Coordinate.xy(esriPoint.getX(), esriPoint.getY());
				pointCollSingle = PointCollPoint.singlepart(c, null);
			}
			return pointCollSingle;
		}
		else if (geometry instanceof Type_Multipoint)
		{
			Type_Multipoint multipoint = (Type_Multipoint) geometry;

			List points = multipoint.getPoints();
			
			int pointCount = points.size(); 

			if (pointCount > 0)
			{
				List ps = new ArrayList();
				for (int i = 0; i < points.size(); i++)
				{
					ps.add(toWorldCoordinate((Array_Of_Double) points.get(i), hasZ, hasM, false));  // never nonlinear
				}
				// All points go into one multipart point collection in bean order.
				return PointCollPoint.multipart(ps, null);
			}
			return null;
		}
		else
		{
			throw ctx.getUncheckedException(null, ELogCode.ERROR_NOT_SUPPORTED, "unhandled geometry type (%s)", geometry.getClass());

		}
	}
		
	
	/**
	 * A null collection gives null, and a collection of none of the four handled kinds also
	 * returns null. Z and M flags come from whether the collection's status has some values.
	 */
	public static Type_Geometry toGeometry(IPointColl pointCollection)
	{
		if (pointCollection == null)
		{
			return null;
		}

		Type_Geometry geometry = null;

		boolean hasZ = IAxisAware.EGeometryStatus.hasSomeValues(pointCollection.getZStatus());
		boolean hasM = IAxisAware.EGeometryStatus.hasSomeValues(pointCollection.getMStatus());

		if (pointCollection instanceof IPointCollPolygon)
		{
			Type_Polygon polygon = new Type_Polygon();
			
			polygon.setHasZ(hasZ);
			polygon.setHasM(hasM);

			// Multipart shapes are split into single parts, and each part becomes one ring or path
			// in order.
			Iterator partIterator = PartCollectionUtil.toSingleparts(pointCollection.getAsPartColl()).iterator();
			
			while (partIterator.hasNext()) // visit each of the shapes parts
			{
				IPartCollSingle partCollection = (IPartCollSingle)partIterator.next();
				polygon.getRings().add(toCoordsArray(partCollection.getPointCollIterator(), hasZ, hasM));
			}
			geometry = polygon;
		}
		else if (pointCollection instanceof IPointCollPolyline)
		{
			Type_Polyline polyline = new Type_Polyline();
			
			polyline.setHasZ(hasZ);
			polyline.setHasM(hasM);

			Iterator partIterator = PartCollectionUtil.toSingleparts(pointCollection.getAsPartColl()).iterator();

			while (partIterator.hasNext()) // visit each of the shapes parts
			{
				IPartCollSingle partCollection = (IPartCollSingle)partIterator.next();
				polyline.getPaths().add(toCoordsArray(partCollection.getPointCollIterator(), hasZ, hasM));
			}
			geometry = polyline;
		}
		else if (pointCollection instanceof IPointCollSinglepoint)
		{
			Type_Point esriPoint = new Type_Point();

			// Only the first node is used, and Z and M are set with their flags only when that
			// point itself has values, so otherwise both flags stay unset.
			ICoordinate point = pointCollection.getFirstNode();

			esriPoint.setX(point.getX());
			esriPoint.setY(point.getY());

			if (IAxisAware.EGeometryStatus.hasSomeValues(point.getZStatus()))
			{
				esriPoint.setZ(point.getValue(EAxis.Z));
				esriPoint.setHasZ(Boolean.TRUE);
			}

			if (IAxisAware.EGeometryStatus.hasSomeValues(point.getMStatus()))
			{
				esriPoint.setM(point.getValue(EAxis.M));
				esriPoint.setHasM(Boolean.TRUE);
			}
			geometry = esriPoint;
		}
		else if (pointCollection instanceof IPointCollMultipoint)
		{
			Type_Multipoint multipoint = new Type_Multipoint();

			multipoint.setHasZ(hasZ);
			multipoint.setHasM(hasM);

			// Each coordinate is written with the collection-wide hasZ and hasM, so every point
			// array has the same length.
			Iterator iterator = pointCollection.getPointCollIterator();
			while (iterator.hasNext())
			{
				multipoint.getPoints().add(toDoubleArray((ICoordinate) iterator.next(), hasZ, hasM));
			}
			geometry = multipoint;
		}
		return geometry;
	}
	
}
