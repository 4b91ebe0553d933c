/*
 * Parses a Skill from protobuf wire bytes, storing fields 1 to 3 as strings and skipping the
 * others. A repeated field keeps its last value.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/** A skill in the assistant's answer, a protobuf message (fields numbered here): 1 type, 2 name, 3 data. */
public final class Skill extends SkillData {
    private Skill(String type, String name, String data) {
        super(type, name, data);
    }

    static Skill parseFrom(byte[] bytes) throws IOException {
        // Fields absent from the bytes stay empty strings, never null.
        String[] fields = {"", "", ""};
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            // Dropping the three wire-type bits gives the field number; for example, tag 18 is
            // field 2.
            int number = tag >>> 3;
            if (number >= 1 && number <= 3) {
                fields[number - 1] = in.readString();
            } else if (!in.skipField(tag)) {
                break;
            }
        }
        return new Skill(fields[0], fields[1], fields[2]);
    }
}
