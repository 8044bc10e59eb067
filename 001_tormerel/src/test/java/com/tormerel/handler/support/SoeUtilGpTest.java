package com.tormerel.handler.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tormerel.comm.EFormat;
import com.tormerel.comm.beans.esri.Enum_Job_Message_Type;
import com.tormerel.comm.beans.esri.Type_Gp_Message;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Mpk_Export;
import com.tormerel.core.gp.GpExecutionResult;
import com.tormerel.handler.HandlerFactoryImplSSC;
import com.tormerel.spatial.MapPackageExport;

import standin.host.Host;
import standin.host.SoeContext;

class SoeUtilGpTest {

  @TempDir
  Path dir;

  private GpExecutionResult export(String outputPath) {
    SoeContext context = Host.createContext(new JSONObject().put("name", "SampleWorld").put("outputDirectory", dir.toString()).toString());
    String request = new JSONObject().put("clientId", "c1").put("subrequests", List.of(new JSONObject().put("mpk_export",
        new JSONObject().put("convert_Data", "CONVERT").put("convert_Arcsde_Data", "PRESERVE_ARCSDE")
            .put("apply_Extent_To_Arcsde", "ALL").put("arcgisruntime", "RUNTIME").put("reference_All_Data", "NOT_REFERENCED")
            .put("version", "10.3").put("extent", new JSONObject().put("xmin", 1.5).put("ymin", 2).put("xmax", 3).put("ymax", 4)))))
        .toString();
    Type_Subrequest_Mpk_Export subrequest = (Type_Subrequest_Mpk_Export) new HandlerFactoryImplSSC().getBinder()
        .bindString(context, EFormat.JSON, request).getTransactions().get(0).getRequest();
    return SoeUtil.executeGpTool(context, new MapPackageExport("SampleWorld", outputPath, subrequest));
  }

  @SuppressWarnings("unchecked")
  private static List<String> texts(List<?> messages, Enum_Job_Message_Type type) {
    return ((List<Type_Gp_Message>) messages).stream().filter(m -> m.getType() == type)
        .map(Type_Gp_Message::getDescription).collect(Collectors.toList());
  }

  @Test
  void packagesMapWithPositionalParameters() throws Exception {
    String output = dir.resolve("sample.mpk").toString();
    GpExecutionResult result = export(output);
    assertEquals(List.of("SampleWorld", output, "CONVERT", "PRESERVE_ARCSDE", "1.500000 2.000000 3.000000 4.000000", "ALL",
        "RUNTIME", "NOT_REFERENCED", "10.3;10.1", "#", "#", "#"),
        texts(result.getInputMessages(), Enum_Job_Message_Type.ESRI_JOB_MESSAGE_TYPE_INFORMATIVE));
    assertEquals(12, texts(result.getValidationMessages(), Enum_Job_Message_Type.ESRI_JOB_MESSAGE_TYPE_INFORMATIVE).size());
    List<String> executed = texts(result.getResultMessages(), Enum_Job_Message_Type.ESRI_JOB_MESSAGE_TYPE_INFORMATIVE);
    assertTrue(executed.get(0).startsWith("Executing: PackageMap SampleWorld"), executed.get(0));
    assertTrue(texts(result.getResultMessages(), Enum_Job_Message_Type.ESRI_JOB_MESSAGE_TYPE_ERROR).isEmpty());
    assertEquals(output, result.getResult());
    assertTrue(Files.readString(Path.of(output)).contains("version=10.3;10.1"));
  }

  @Test
  void failureDuringExecuteEndsInErrorMessage() {
    GpExecutionResult result = export(dir.resolve("none/sample.mpk").toString());
    assertNull(result.getResult());
    assertEquals(1, texts(result.getValidationMessages(), Enum_Job_Message_Type.ESRI_JOB_MESSAGE_TYPE_ERROR).size());
    List<String> errors = texts(result.getResultMessages(), Enum_Job_Message_Type.ESRI_JOB_MESSAGE_TYPE_ERROR);
    assertTrue(errors.get(0).startsWith("output folder does not exist"), errors.toString());
    assertTrue(errors.get(1).startsWith("failed to executeGpTool (MapPackageExport, PackageMap)"), errors.toString());
  }
}
