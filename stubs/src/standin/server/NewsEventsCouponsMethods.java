package standin.server;

/** The stand-in server's SOAP methods of the NewsEventsCoupons module (filled by that module). */
final class NewsEventsCouponsMethods {
	static void register(StandInServer s) { }
}
