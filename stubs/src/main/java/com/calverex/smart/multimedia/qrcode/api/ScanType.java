// Stand-in for the platform scanner's code kinds (com.calverex.smart.multimedia.qrcode.api.ScanType).
package com.calverex.smart.multimedia.qrcode.api;

public enum ScanType {
    Default, All, BarCode, QRCode
}
