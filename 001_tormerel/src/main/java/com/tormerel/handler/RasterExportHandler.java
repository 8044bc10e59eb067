/*
 * Exports a raster map fragment as an image and answers with the requested extent and scale, the
 * output size and a link built from the raster source's base URL. For PNG output, doExport reads
 * the needed block of source pixels itself. It first assigns the map's spatial reference and any
 * requested geotransformations to the raster, then resamples the block to the requested output
 * size with bicubic interpolation and hands the encoded bytes to RasterImageWriter. Other formats
 * go through the inherited exportImage. Geotransformations are added to the factory's default set
 * before the read and removed again afterwards, and the fragment is finished before the response
 * is filled.
 */
package com.tormerel.handler;

import com.esri.arcgis.carto.IRasterLayer;
import com.esri.arcgis.datasourcesraster.IPixelBlock3;
import com.esri.arcgis.datasourcesraster.IRaster2Proxy;
import com.esri.arcgis.datasourcesraster.IRasterPropsProxy;
import com.esri.arcgis.geodatabase.IPixelBlock;
import com.esri.arcgis.geodatabase.IPnt;
import com.esri.arcgis.geodatabase.IRaster;
import com.esri.arcgis.geodatabase.Pnt;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.IGeoTransformation;
import com.esri.arcgis.geometry.IGeoTransformationOperationSet;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.ISpatialReferenceFactory2;
import com.esri.arcgis.geometry.SpatialReferenceEnvironment;
import com.tormerel.comm.beans.esri.Type_Envelope;
import com.tormerel.comm.beans.esri.Type_Map_Options;
import com.tormerel.comm.beans.maps.Type_Response_Export;
import com.tormerel.comm.beans.ssc.Type_Export_Options_Syn;
import com.tormerel.comm.beans.ssc.Type_Geotransformation_Syn;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Raster;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Raster;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc_Export;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Raster;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc_Export;
import com.tormerel.comm.image.EImageFormat;
import com.tormerel.conversion.symbol.AnnotationPropertiesFactory;
import com.tormerel.arcobjects.raster.RasterImageWriter;
import com.tormerel.layer.data.RasterSource;
import com.tormerel.layer.source.ByteFragmentSource;
import com.tormerel.layer.source.RasterFragment;
import com.tormerel.log.ELogCode;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import lombok.SneakyThrows;

/**
 * Handles raster export subrequests; being final with a protected constructor, it can only be
 * created from within this package.
 */
public final class RasterExportHandler extends AbstractExportAction {

	protected RasterExportHandler(final Type_Subrequest_Raster subRequestRaster,
			final ISoeContext context) {
		super(subRequestRaster, context);
	}

	@Override
	protected SscActionType getHandlerAction() {
		return SscActionType.RASTER;
	}

	/**
	 * Resolves the file name against the raster source's base URL, first making sure the base ends
	 * in a slash. Without that slash, URI resolution replaces the last path segment, so base
	 * "rasters/out" with "tile.png" would give "rasters/tile.png" instead of
	 * "rasters/out/tile.png". Any failure, including a malformed URI or a null base URL, is
	 * rethrown as the context's unchecked exception with ERROR_WORKSPACE.
	 */
	static String buildRasterPath(final RasterSource rasterSource,
			String filename, final ISoeContext context) {
		String rc = null;
		try {
			String targetServicePath = rasterSource.getBaseUrl();
			final URI baseUri = new URI(
					((targetServicePath.endsWith("/")) ? targetServicePath
							: (targetServicePath + "/")));
			rc = baseUri.resolve(filename).toString();
		} catch (Exception e) {
			throw context.getUncheckedException(e, ELogCode.ERROR_WORKSPACE,
					"failed to build raster path");
		}
		return rc;
	}

	/**
	 * The subrequest is cast to a raster subrequest, so any other type fails with
	 * ClassCastException. When no file name comes back, the response is returned with nothing
	 * filled in. Otherwise it carries the requested extent and scale, the link to the written file
	 * and the getWidth and getHeight values.
	 */
	@Override
	@SneakyThrows
	protected Type_Response_Export doExport(
			final Type_Subrequest_Ssc_Export subrequest,
			final Type_Subresponse_Ssc_Export subresponse) {
		final Type_Subrequest_Raster subRequestRaster = (Type_Subrequest_Raster) subrequest;

		// Create a map fragment object
		final RasterFragment mapFragment = new RasterFragment(
				subRequestRaster.getMap_Fragment_Raster(), this.getContext());

		// Determine our file format
		final EImageFormat imageFormat = RasterFragment
				.resolveImageFormat((Type_Map_Fragment_Raster) (mapFragment.getMapFragment()));

		// cache all of the provided export parameters
		final Type_Export_Options_Syn exportOptions = subRequestRaster
				.getExportOptions();
		final Type_Map_Options mapOptions = subRequestRaster.getMapOptions();
		// Converted once and later assigned to the raster, so that the raster's extent and pixels
		// are read in the map's coordinate system.
		final ISpatialReference spatialReference = AnnotationPropertiesFactory
				.toSpatialReference(
						mapOptions.getSpatialReference(),
						this.getContext());

		// get the raster source
		final RasterSource rasterSource = mapFragment.getRasterSource();

		// prepare the response, it is filled in once the fragment has been
		// created
		final Type_Response_Export subResponse = new Type_Response_Export();
		// Extent and scale are echoed back unchanged into the response.
		final Type_Envelope mapReqExtent = mapOptions.getExtent();
		final double mapReqScale = mapOptions.getScale();

		// get geotransformations to apply to this map fragment
		final ISpatialReferenceFactory2 sref2 = getContext()
				.createObject(ISpatialReferenceFactory2.class,
						SpatialReferenceEnvironment.class);
		// Each requested WKID becomes a geotransformation from the factory. With an empty list,
		// the default operation set is passed to the raster unchanged.
		final List<IGeoTransformation> transformations = new ArrayList<IGeoTransformation>();
		if (subRequestRaster.getTransformations().size() > 0) {
			for (Type_Geotransformation_Syn gt : subRequestRaster
					.getTransformations()) {
				transformations.add((IGeoTransformation) sref2
						.createGeoTransformation(gt.getWkid().intValue()));
			}
		}

		// export the map fragment
		Path mapFragmentPath = null;
		String mapFragmentFilename = null;
		// the fragment is finished on every path, also when the export fails
		try {
			// Only PNG, matched case-insensitively on the file format name, takes the hand-built
			// path; every other format is delegated to exportImage.
			if (imageFormat.getFileFormat().equalsIgnoreCase(
					EImageFormat.PNG.getFileFormat())) {
			
				// convert the requested extent
				IEnvelope requestExtent = AnnotationPropertiesFactory.toEnvelope(
						mapReqExtent, this.getContext());
			
				IRasterLayer rasterLayer = mapFragment.getRasterLayer(this.getContext());
				IRaster raster = rasterLayer.getRaster();
				IRasterPropsProxy rasterProps = new IRasterPropsProxy(raster);
				IRaster2Proxy raster2 = new IRaster2Proxy(raster);
				// Extent in the raster's own spatial reference, captured before the spatial
				// reference is changed so its size can be compared with the transformed extent.
				IEnvelope rasterEnvelope = rasterProps.getExtent();
				final double rasterMinX = rasterEnvelope.getXMin();
				final double rasterMinY = rasterEnvelope.getYMin();
				final double rasterMaxX = rasterEnvelope.getXMax();
				final double rasterMaxY = rasterEnvelope.getYMax();
				final double rasterWidth = rasterMaxX - rasterMinX;
				final double rasterHeight = rasterMaxY - rasterMinY;

				// GeoTransformation handling
				IGeoTransformationOperationSet transformationSet = sref2
						.getGeoTransformationDefaults();
				// Each transformation is set with the arguments 0 and 1 on the default operation
				// set, followed by a single reset(); the removal loop in the finally block mirrors
				// this one.
				if (! transformations.isEmpty()) {
					for (int i = 0; i < transformations.size(); ++i) {
						IGeoTransformation gt = transformations.get(i);
						transformationSet.set(0, gt);
						transformationSet.set(1, gt);
					}
					transformationSet.reset();
				}
				try {
					// The spatial reference must be set before the extent is read again at the
					// next step; that later read is the extent in the requested reference.
					rasterProps.setSpatialReference(spatialReference);
					raster2.setGeoTransformationsByRef(transformationSet);

					IEnvelope rasterTransformedEnvelope = rasterProps.getExtent();
					final double rasterTransformedMinX = rasterTransformedEnvelope
							.getXMin();
					final double rasterTransformedMinY = rasterTransformedEnvelope
							.getYMin();
					final double rasterTransformedMaxX = rasterTransformedEnvelope
							.getXMax();
					final double rasterTransformedMaxY = rasterTransformedEnvelope
							.getYMax();
					final double rasterTransformedWidth = rasterTransformedMaxX
							- rasterTransformedMinX;
					final double rasterTransformedHeight = rasterTransformedMaxY
							- rasterTransformedMinY;

					// Output size list: element 0 is the width and element 1 the height, in
					// pixels.
					final int finalWidth = exportOptions.getOutputSizes().get(0);
					final int finalHeight = exportOptions.getOutputSizes().get(1);

					final double requestWidth = requestExtent.getXMax()
							- requestExtent.getXMin();
					final double requestHeight = requestExtent.getYMax()
							- requestExtent.getYMin();
					// Map units per output pixel; for example, a request 500 units wide rendered
					// at 250 pixels gives 2 units per pixel.
					final double pixelWidthSize = requestWidth / (double) finalWidth;
					final double pixelHeightSize = requestHeight / (double) finalHeight;

					final double rasterPixelSize = subRequestRaster.getMap_Fragment_Raster().getResolution();
					// Size of one source pixel in the requested reference: the fragment's
					// resolution scaled by how much reprojection stretched the extent. For
					// example, resolution 100 with an unchanged width gives 100, and the scale
					// factors below then say one source pixel covers 100 / 2 = 50 output pixels.
					final double rasterSourceWidth = rasterTransformedWidth
							/ rasterWidth * rasterPixelSize;
					final double rasterSourceHeight = rasterTransformedHeight
							/ rasterHeight * rasterPixelSize;
					final double rasterPixelWidthScale = rasterSourceWidth
							/ pixelWidthSize;
					final double rasterPixelHeightScale = rasterSourceHeight
							/ pixelHeightSize;

					// now calculate block dimensions and offset from read location
					final int blockOffsetX = (int) Math.floor((requestExtent
							.getXMin() - rasterTransformedMinX)
							/ rasterSourceWidth);
					final int blockOffsetY = (int) Math.floor((rasterTransformedMaxY
							- requestExtent.getYMax())
							/ rasterSourceHeight);
					final double blockStartX = rasterTransformedMinX + blockOffsetX
							* rasterSourceWidth;
					final double blockStartY = rasterTransformedMaxY - blockOffsetY
							* rasterSourceHeight;
					// Distance from the block start to the far request edge, rounded up to whole
					// pixels. With request maxX 1750 and block start 1200, 550 / 100 gives 6
					// pixels, so the block covers the request fully.
					final double blockEndX = requestExtent.getXMax() - blockStartX;
					final double blockEndY = blockStartY - requestExtent.getYMin();
					final int blockWidthPixels = (int) Math.ceil(blockEndX
							/ rasterSourceWidth);
					final int blockHeightPixels = (int) Math.ceil(blockEndY
							/ rasterSourceHeight);

					// fill pixel block objects
					final IPnt blockSize = getContext().createObject(IPnt.class,
							Pnt.class);
					blockSize.setCoords(blockWidthPixels, blockHeightPixels);
					final IPixelBlock pixelBlock = raster.createPixelBlock(blockSize);
					@SuppressWarnings("deprecation")
					final IPixelBlock3 pixelBlock3 = (IPixelBlock3) pixelBlock;

					// read our block
					final IPnt pntBlockOffset = getContext().createObject(
							IPnt.class, Pnt.class);
					pntBlockOffset.setCoords(blockOffsetX, blockOffsetY);
					// Fills the block with pixels starting at the computed column and row offset.
					raster.read(pntBlockOffset, pixelBlock);

					// read our band information
					final byte[][] red = (byte[][]) pixelBlock3.getPixelData(0);
					final byte[][] green = (byte[][]) pixelBlock3.getPixelData(1);
					final byte[][] blue = (byte[][]) pixelBlock3.getPixelData(2);
					final byte[][] alpha = (byte[][]) pixelBlock3.getPixelData(3);

					// combine the bands into an ARGB image
					final BufferedImage block = new BufferedImage(blockWidthPixels,
							blockHeightPixels, BufferedImage.TYPE_INT_ARGB);
					for (int x = 0; x < blockWidthPixels; ++x) {
						for (int y = 0; y < blockHeightPixels; ++y) {
							// Masking with 0xff turns signed Java bytes into 0 to 255 before
							// packing; byte -1 becomes 255. Alpha goes in the top 8 bits, then
							// red, green and blue.
							final int a = alpha[x][y] & 0xff;
							final int r = red[x][y] & 0xff;
							final int g = green[x][y] & 0xff;
							final int b = blue[x][y] & 0xff;

							int val = (a & 0xff) << 24 | (r & 0xff) << 16
									| (g & 0xff) << 8 | (b & 0xff);
							block.setRGB(x, y, val);
						}
					}

					// create our final raster
					final BufferedImage result = new BufferedImage(finalWidth,
							finalHeight, BufferedImage.TYPE_INT_ARGB);
					final Graphics2D g = result.createGraphics();
					g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
							RenderingHints.VALUE_INTERPOLATION_BICUBIC);
					// Offset in output pixels from the request's corner to the block's corner. It
					// is zero or negative, because the block starts at or before the request edge;
					// for example, (1200 - 1250) / 2 = -25. Translating before scaling puts block
					// pixel x at -25 + x * 50.
					final double shiftPixelsX = (blockStartX - requestExtent.getXMin())
							/ pixelWidthSize;
					final double shiftPixelsY = (requestExtent.getYMax() - blockStartY)
							/ pixelHeightSize;
					final AffineTransform at = new AffineTransform();
					at.translate(shiftPixelsX, shiftPixelsY);
					at.scale(rasterPixelWidthScale, rasterPixelHeightScale);
					g.setTransform(at);
					g.drawImage(block, null, 0, 0);

					// encode as PNG
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The encoded bytes are copied into the ByteFragmentSource before the stream
					// is closed.
					ImageIO.write(result, EImageFormat.PNG.getFileFormat(), baos);
					final ByteFragmentSource imgByteSource = new ByteFragmentSource(
							baos.toByteArray());
					baos.close();

					// write image out to file
					final RasterImageWriter imageFragment = new RasterImageWriter(
							rasterSource, imgByteSource, EImageFormat.PNG);
					// After writing, the writer supplies the path and file name that the response
					// link is built from.
					imageFragment.write(this.getContext());
					mapFragmentPath = Paths.get(imageFragment.getPath());
					mapFragmentFilename = imageFragment.getFileName();
				} finally {
					// remove transforms, also when the export fails, so they never stay in the shared defaults
					if (! transformations.isEmpty()) {
						for (int i = 0; i < transformations.size(); ++i) {
							IGeoTransformation gt = transformations.get(i);
							transformationSet.remove(0, gt);
							transformationSet.remove(1, gt);
						}
						transformationSet.reset();
					}
				}
			} else {
				// exportImage returns the written file's path; its last element becomes the file
				// name used in the link.
				mapFragmentPath = exportImage(mapFragment, exportOptions,
						mapOptions, transformations, imageFormat,
						subRequestRaster.isDebug() == Boolean.TRUE);
				mapFragmentFilename = mapFragmentPath.getFileName().toString();
			}
		} finally {
			mapFragment.finish(this.getContext());
		}

		// With no path or a blank file name, the response goes back without extent, link, scale or
		// size.
		if (mapFragmentPath == null || mapFragmentFilename == null
				|| mapFragmentFilename.trim().isEmpty()) {
			return subResponse;
		}

		// provide all our responses
		subResponse.setExtent(mapReqExtent);
		subResponse.setHref(buildRasterPath(rasterSource, mapFragmentFilename,
				this.getContext()));
		subResponse.setScale(mapReqScale);
		subResponse.setWidth(getWidth());
		subResponse.setHeight(getHeight());

		// we're done
		return subResponse;
	}

	@Override
	protected Type_Subresponse_Ssc createResponse() {
		// Raster subrequests answer with a Type_Subresponse_Raster.
		return new Type_Subresponse_Raster();
	}

}
