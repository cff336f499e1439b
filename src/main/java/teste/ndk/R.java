package teste.ndk;

public final class R {

    public static final class drawable {
        public static final int ic_launcher=0x7f02006d;
    }
    public static final class layout {
        public static final int main=0x7f030058;
    }
    public static final class string {
        public static final int app_name=0x7f07001b;
        public static final int hello=0x7f07001a;
    }
}
