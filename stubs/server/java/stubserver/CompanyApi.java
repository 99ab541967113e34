/*
 * Stub back end (see StubServer): the company list, its filter conditions, a company's module permissions and rating check, the map search and the supervision lists.
 */
package stubserver;

class CompanyApi {

    static void register(StubServer s) {
    }
}
