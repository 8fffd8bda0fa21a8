/*
 * Runnable posted on BackgroundService's handler; each run calls sendRefresh, which posts this
 * runnable again.
 */
package com.ellerel.roundbell.service;

class ServiceTicker implements Runnable {

    final BackgroundService service;

    ServiceTicker(BackgroundService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        service.sendRefresh();
    }
}
