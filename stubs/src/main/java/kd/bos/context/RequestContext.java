// Stand-in for the host platform's request context: one fixed signed-in account and user.
package kd.bos.context;

public class RequestContext {
	public static RequestContext get() {
		return new RequestContext();
	}

	public String getAccountId() {
		return "1";
	}

	public long getCurrUserId() {
		return 1L;
	}
}
