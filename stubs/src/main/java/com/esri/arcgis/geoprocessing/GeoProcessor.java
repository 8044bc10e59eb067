// Stand-in for the geoprocessor: knows the tools' parameters, reports them, checks them and writes
// the tool's output file (the parameters, one "name=value" line each).
package com.esri.arcgis.geoprocessing;

import com.esri.arcgis.geodatabase.GPMessages;
import com.esri.arcgis.geodatabase.IGPMessages;
import com.esri.arcgis.geodatabase.IGPValue;
import com.esri.arcgis.system.IVariantArray;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeoProcessor implements IGeoProcessor {

    /** The parameters of each tool, in order; the output file is the second. */
    private static final Map<String, String[]> TOOLS = Map.of("PackageMap", new String[] {"in_map", "output_file",
        "convert_data", "convert_arcsde_data", "extent", "apply_extent_to_arcsde", "arcgisruntime",
        "reference_all_data", "version", "additional_files", "summary", "tags"});
    private static final int OUTPUT = 1;

    private GPMessages returnMessages = new GPMessages();

    @Override
    public IGPMessages validate(String toolName, IVariantArray values, boolean updateValues) {
        returnMessages = new GPMessages();
        String[] names = check(toolName, values, returnMessages);
        for (int i = 0; names != null && i < names.length; i++) {
            returnMessages.add(0, names[i] + ": " + values.getElement(i));
        }
        return returnMessages;
    }

    /** A failure ends in an exception; its messages stay in getReturnMessages. */
    @Override
    public IGeoProcessorResult execute(String toolName, IVariantArray values, Object trackCancel) {
        final GPMessages messages = new GPMessages();
        returnMessages = messages;
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < values.getCount(); i++) {
            texts.add(String.valueOf(values.getElement(i)));
        }
        messages.add(0, "Executing: " + toolName + " " + String.join(" ", texts));
        String[] names = check(toolName, values, messages);
        if (names == null) {
            // A failed run throws IllegalStateException here, where the ArcObjects Java
            // geoprocessor reports a failed tool with AutomationException, which is an
            // IOException.
            throw new IllegalStateException(toolName + " failed: " + messages.getMessage(messages.getCount() - 1).getDescription());
        }
        final String output = texts.get(OUTPUT);
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            content.append(names[i]).append('=').append(texts.get(i)).append('\n');
        }
        try {
            // Writes plain name=value text to the output path, where the real PackageMap tool
            // builds a map package.
            Files.write(Paths.get(output), content.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            messages.add(4, "cannot write " + output + ": " + e);
            throw new IllegalStateException(toolName + " failed", e);
        }
        messages.add(0, "Succeeded: " + toolName + " wrote " + output);
        return new IGeoProcessorResult() {
            @Override
            public IGPMessages getResultMessages() {
                return messages;
            }

            @Override
            public int getOutputCount() {
                return 1;
            }

            @Override
            public IGPValue getOutput(int index) {
                return () -> output;
            }
        };
    }

    @Override
    public IGPMessages getReturnMessages() {
        return returnMessages;
    }

    /** The tool's parameter names, or null after adding an error message. */
    private static String[] check(String toolName, IVariantArray values, GPMessages messages) {
        // Only PackageMap is known, so any other tool name fails with the unknown-tool error,
        // unlike the real geoprocessor, which runs any installed tool.
        String[] names = TOOLS.get(toolName);
        if (names == null) {
            messages.add(1, "unknown tool: " + toolName);
        } else if (values.getCount() != names.length) {
            messages.add(2, toolName + " takes " + names.length + " parameters, not " + values.getCount());
        } else {
            Path folder = Paths.get(String.valueOf(values.getElement(OUTPUT))).toAbsolutePath().getParent();
            if (folder != null && Files.isDirectory(folder)) {
                return names;
            }
            messages.add(3, "output folder does not exist: " + folder);
        }
        return null;
    }
}
