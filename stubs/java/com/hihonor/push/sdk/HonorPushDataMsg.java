// Stand-in for the Honor push SDK's HonorPushDataMsg: a data message from Honor push (none arrive
// here).
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
}
