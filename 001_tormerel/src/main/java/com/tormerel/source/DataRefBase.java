package com.tormerel.source;

import com.esri.arcgis.carto.IMapServerInit;
import com.tormerel.content.ContentSource;
import com.tormerel.content.DataEntryProvider;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The entries of a data reference: SoeUtil objects for files, ByteFragmentSource objects for
 * content held in memory.
 */
abstract class DataRefBase implements DataEntryProvider {

	private final List<ContentSource> entries = new ArrayList<ContentSource>();
	private final String origin;

	DataRefBase(String origin) {
		this.origin = origin;
	}

	@Override
	public final List<ContentSource> getEntries() {
		return entries;
	}

	final void add(ContentSource entry) {
		entries.add(entry);
	}

	/**
	 * Adds the file, or the files below the folder in path order. A path that does not exist
	 * adds nothing.
	 */
	final void addFiles(Path path) {
		if (Files.isRegularFile(path)) {
			add(new SoeUtil(path.toFile()));
		} else if (Files.isDirectory(path)) {
			try (Stream<Path> files = Files.walk(path)) {
				files.filter(Files::isRegularFile).sorted().forEach(file -> add(new SoeUtil(file.toFile())));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/**
	 * The folder kept under the data id in the server's output directory; a new name when there
	 * is no data id.
	 */
	static Path outputFolder(String dataId, ISoeContext ctx) {
		String outputDirectory = ((IMapServerInit) ctx.getServerObject()).getPhysicalOutputDirectory();
		return Paths.get(outputDirectory, dataId != null ? dataId : UUID.randomUUID().toString());
	}

	/**
	 * Extracts the zip archive into the folder and adds the folder's files.
	 */
	final void extract(ContentSource zip, Path folder, ISoeContext ctx) {
		try (ZipInputStream in = new ZipInputStream(zip.openStream())) {
			Files.createDirectories(folder);
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				Path target = folder.resolve(entry.getName()).normalize();
				if (!target.startsWith(folder)) {
					throw new IOException("zip entry outside its folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else {
					Files.createDirectories(target.getParent());
					Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (IOException e) {
			throw ctx.getUncheckedException(e, ELogCode.ERROR_FILE, "failed to extract zip (%s) into %s", origin, folder);
		}
		addFiles(folder);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + origin + ")";
	}
}
