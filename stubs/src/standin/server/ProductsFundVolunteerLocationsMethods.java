package standin.server;

/** The stand-in server's SOAP methods of the ProductsFundVolunteerLocations module (filled by that module). */
final class ProductsFundVolunteerLocationsMethods {
	static void register(StandInServer s) { }
}
