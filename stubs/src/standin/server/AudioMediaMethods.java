package standin.server;

/** The stand-in server's SOAP methods of the AudioMedia module (filled by that module). */
final class AudioMediaMethods {
	static void register(StandInServer s) { }
}
