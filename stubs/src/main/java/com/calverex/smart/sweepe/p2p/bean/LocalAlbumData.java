// Stand-in for the platform's sweeper P2P album answer (com.calverex.smart.sweepe.p2p.bean.LocalAlbumData): the
// files of a device's album, as the P2P file transfer answers a query in JSON.
package com.calverex.smart.sweepe.p2p.bean;

import java.util.List;

public class LocalAlbumData {
    private int count;
    private List<AlbumItem> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<AlbumItem> getItems() {
        return items;
    }

    public void setItems(List<AlbumItem> items) {
        this.items = items;
    }

    public static class AlbumItem {
        private String filename;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
