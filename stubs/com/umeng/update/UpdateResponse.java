// Stand-in for the Umeng update SDK's check answer. The store here never has a newer version.
package com.umeng.update;

public class UpdateResponse {
}
