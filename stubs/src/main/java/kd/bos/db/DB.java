// Stand-in for the host platform's database access: unique ids.
package kd.bos.db;

import java.util.concurrent.atomic.AtomicLong;

public class DB {
	private static final AtomicLong NEXT_ID = new AtomicLong(1000000L);

	public static long genLongId(String tableName) {
		return NEXT_ID.incrementAndGet();
	}
}
