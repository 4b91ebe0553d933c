// Stand-in for the platform SDK's mesh link request (com.calverex.smart.sdk.builder.MeshConnectBuilder).
package com.calverex.smart.sdk.builder;

import com.calverex.smart.android.blemesh.api.MeshConnectStatusListener;
import com.calverex.smart.sdk.bean.SigMeshBean;

public class MeshConnectBuilder {
    public static class Builder {
        /**
         * Setters here drop their arguments; the platform's builder keeps them.
         */
        public Builder setNodeIds(String nodeIds) { return this; }
        public Builder setSigMeshBean(SigMeshBean bean) { return this; }
        public Builder setConnectStrategy(int strategy) { return this; }
        public Builder setConnectStatusListener(MeshConnectStatusListener listener) { return this; }
        public MeshConnectBuilder build() { return new MeshConnectBuilder(); }
    }
}
