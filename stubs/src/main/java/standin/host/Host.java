// Stand-in for the host program that loads the extension: reads a site file (the map service) and
// a request file, runs each transaction through the handler factory and prints the response.
package standin.host;

import com.esri.arcgis.carto.MapServer;
import com.tormerel.comm.EFormat;
import com.tormerel.comm.ETransactionStatus;
import com.tormerel.comm.RequestImplSSC;
import com.tormerel.comm.TransactionImplSSC;
import com.tormerel.handler.HandlerFactoryImplSSC;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public final class Host {

    private Host() {
    }

    /** A context for the map service that the site file describes. */
    public static SoeContext createContext(String siteJson) {
        JSONObject site = new JSONObject(siteJson);
        return new SoeContext(new MapServer(site), site.optJSONObject("soeProperties"));
    }

    /** Runs the request through the factory as the host does and returns the response text. */
    public static String run(SoeContext context, String requestJson) {
        HandlerFactoryImplSSC factory = new HandlerFactoryImplSSC();
        factory.setContext(context);
        RequestImplSSC request = factory.getBinder().bindString(context, EFormat.JSON, requestJson);
        for (TransactionImplSSC transaction : request.getTransactions()) {
            boolean handled = factory.getHandler(transaction).handleTransaction(transaction);
            transaction.setStatus(handled ? ETransactionStatus.COMPLETE : ETransactionStatus.FAIL);
        }
        return factory.getBinder().unbindString(context, EFormat.JSON, request);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: Host <site.json> <request.json>");
            System.exit(2);
        }
        SoeContext context = createContext(Files.readString(Paths.get(args[0]), StandardCharsets.UTF_8));
        try {
            System.out.println(run(context, Files.readString(Paths.get(args[1]), StandardCharsets.UTF_8)));
        } catch (HostException e) {
            System.err.println("error " + e.getCode() + ": " + e.getMessage());
            System.exit(1);
        }
    }
}
