package standin.server;

/** The stand-in server's SOAP methods of the Video module (filled by that module). */
final class VideoMethods {
	static void register(StandInServer s) { }
}
