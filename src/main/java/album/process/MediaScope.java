package album.process;

import com.google.android.gms.internal.mlkit_common.B6_2;

import kotlinx.coroutines.D0_2;

/**
 * Holds a single static scope, built once when the class loads.
 */
public abstract class MediaScope {
    public static final B6.d_2 scope;

    static {
        D0_2 job = kotlinx.coroutines.E_2.d();
        D6.f_2 defaultDispatcher = kotlinx.coroutines.O_2.a;
        D6.e_2 dispatcher = D6.e_2.a;
        scope = kotlinx.coroutines.E_2.b(B6_2.c(job, dispatcher));
    }
}
