// Stand-in for the geoprocessing message list: the messages a geoprocessor reports, in order.
package com.esri.arcgis.geodatabase;

import java.util.ArrayList;
import java.util.List;

public class GPMessages implements IGPMessages {

    private final List<IGPMessage> messages = new ArrayList<IGPMessage>();

    public void add(final int errorCode, final String description) {
        messages.add(new IGPMessage() {
            @Override
            public int getErrorCode() {
                return errorCode;
            }

            @Override
            public String getDescription() {
                return description;
            }
        });
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public IGPMessage getMessage(int index) {
        return messages.get(index);
    }
}
