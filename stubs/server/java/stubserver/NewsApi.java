/*
 * Stub back end (see StubServer): news, laws (served from the news bulletins), the exposure page's system parameter and page, the complaint (feedback) list.
 */
package stubserver;

class NewsApi {

    static void register(StubServer s) {
    }
}
