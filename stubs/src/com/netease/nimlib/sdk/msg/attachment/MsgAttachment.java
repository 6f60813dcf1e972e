// Stand-in for the NIM SDK message attachment type: a marker only.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
