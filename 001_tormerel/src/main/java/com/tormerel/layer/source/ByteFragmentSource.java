package com.tormerel.layer.source;

import com.tormerel.content.ContentSource;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Upload;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Upload;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;

/**
 * Encapsulates upload data and defines supported formats.
 * 
 *
 */
public class ByteFragmentSource implements ContentSource {

	/**
	 * Chooses the upload task by upload format and loads its data before returning it. subRequest
	 * is read for every format except RASTER. Any format without a case raises an unchecked
	 * ERROR_DATA exception.
	 */
	public static UploadTaskBase createFragment(Type_Subrequest_Upload subRequest, Type_Map_Fragment_Upload mapFragment, ISoeContext soeContext) {
		
		if (mapFragment == null) {
			throw new NullPointerException("fragment");
		}
		
		UploadTaskBase uploadFragment = null;
		
		switch (mapFragment.getUploadFormat()) {
		
		case LPK:
			uploadFragment = new LayerFileSource(mapFragment, subRequest.getStyle_Refs(), soeContext);			
			break;
		case TXT:
			uploadFragment = new TextFileLayerSource(mapFragment, soeContext, subRequest);
			break;
		case DWG:
			uploadFragment = new CadFragment(mapFragment, subRequest.getStyle_Refs(), soeContext);
			break;
		case DXF:
			uploadFragment = new DxfFragment(mapFragment, subRequest.getStyle_Refs(), soeContext);
			break;
		case FRC:
			uploadFragment = new FrcFragment(mapFragment, subRequest.getStyle_Refs(), soeContext);
			break;
		case SHP:
			uploadFragment = new ShapefileLayerSource(mapFragment, subRequest.getStyle_Refs(), soeContext);
			break;
		case RASTER:
			uploadFragment = new RasterUploadSource(mapFragment, soeContext);
			break;
		default:
			throw soeContext.getUncheckedException(null, ELogCode.ERROR_DATA, "non-implemented upload format (%s)", mapFragment.getUploadFormat());
		}
		
		// Every task returned from here already has its data loaded. If loading fails, the
		// exception propagates and no task is returned.
		uploadFragment.loadData(soeContext);
		return uploadFragment;
	}
	
	/**
	 * Construct a new fragment.
	 * @param data content.
	 */
	public ByteFragmentSource(byte[] data) {
		// The array is kept as given, not copied, so later changes by the caller show up in every
		// stream.
		this.data = data;
	}
	
	@Override
	public String getName() {
		return null;
	}

	/**
	 * @return a new input stream.
	 */
	@Override
	public InputStream openStream() {
		// Each call returns a fresh stream starting at offset 0, so the content can be read any
		// number of times.
		return new ByteArrayInputStream(data);
	}
	
	/**
	 * Writes the content of this fragment to a file.
	 * @param path folder.
	 * @param fileName name.
	 */
	public File writeToFile(Path path, String fileName, ISoeContext soeContext) {
		return SoeUtil.writeResource(path, fileName, data, soeContext);
	}
	
	private final byte[] data;
}
