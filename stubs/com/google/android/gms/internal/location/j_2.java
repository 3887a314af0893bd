// Stand-in for the Play services location client: hands out its connected service.
package com.google.android.gms.internal.location;

import android.os.IInterface;

public class j_2 {
    private final IInterface service;

    public j_2(IInterface service) {
        this.service = service;
    }

    public IInterface q() {
        return service;
    }
}
