/*
 * Stub back end (see StubServer): a company's details and licences, staff, inspection records, big events, video channels and alarm statistics.
 */
package stubserver;

class EnterpriseApi {

    static void register(StubServer s) {
    }
}
