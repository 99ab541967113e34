/*
 * Stub back end (see StubServer): the image server's uploads (inspections, self-inspections, ratings, complaints), violation types and rating levels.
 */
package stubserver;

class UploadApi {

    static void register(StubServer s) {
    }
}
