/*
 * Plain mutable holder for one optional entry: a tag, a type from the nested enum, and a value
 * kept in either the string field or the int field.
 */
package chip.setuppayload;

public class OptionalQRCodeInfo {
    public OptionalQRCodeInfoType type;
    public int tag;
    public String data;
    public int int32;

    public enum OptionalQRCodeInfoType {
        TYPE_UNKNOWN,
        TYPE_STRING,
        TYPE_INT32,
        TYPE_INT64,
        TYPE_UINT32,
        TYPE_UINT64
    }
}
