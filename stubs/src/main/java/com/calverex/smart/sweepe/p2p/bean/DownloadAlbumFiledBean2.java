// Stand-in for the platform's sweeper P2P download list (com.calverex.smart.sweepe.p2p.bean.DownloadAlbumFiledBean2):
// the files to fetch, written as JSON {"files": [...]}.
package com.calverex.smart.sweepe.p2p.bean;

import java.util.List;

public class DownloadAlbumFiledBean2 {
    private List<String> files;

    public DownloadAlbumFiledBean2(List<String> files) {
        this.files = files;
    }

    public List<String> getFiles() {
        return files;
    }
}
