/*
 * Runnable that carries one result string and, when run, passes it to the interface's activity
 * through createPostcardFromData, which builds and stores a postcard.
 */
package com.velmeria;

class CreatePostcardRunnable implements Runnable {

    final PostcardWebAppInterface webAppInterface;
    private final String result;

    CreatePostcardRunnable(PostcardWebAppInterface webAppInterface, String result) {
        this.webAppInterface = webAppInterface;
        this.result = result;
    }

    @Override
    public void run() {
        webAppInterface.activity.createPostcardFromData(result);
    }
}
