package app.coroutine;

import c1.cOm2_2;
import g1.volatile__2;
import h0.lPt6_2;
import h0.try__2;
import k0.AUx_2;
import l0.lpt1_2;
import m0.cOM3_2;
import t0.cOM5_2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * State of _state: null means free, NONE means claimed, PENDING means drained with nobody waiting,
 * and anything else is a parked cOm2_2 continuation.
 */
final class StateCell extends volatile__2 {

    private volatile Object _state;

    // The updater looks the field up by name; AtomicReferenceFieldUpdater
    // requires it to be volatile.
    private static final AtomicReferenceFieldUpdater updater =
        AtomicReferenceFieldUpdater.newUpdater(StateCell.class, Object.class, "_state");

    public static final AtomicReferenceFieldUpdater stateUpdater() {
        return updater;
    }

    // Resets the state to NONE and reports whether it was PENDING.
    public final boolean clearPending() {
        // getAndSet lets exactly one racing caller observe the previous state, so only one of them
        // can report PENDING.
        Object prev = updater.getAndSet(this, StateMarkers.noneMarker());
        cOM5_2.Ⱥ(prev);
        return prev == StateMarkers.pendingMarker();
    }

    /**
     * The cast means any holder that is not a CellValue throws ClassCastException.
     */
    @Override
    public AUx_2[] Ⱥ(Object holder) {
        return resetAndGetEmpty((CellValue) holder);
    }

    /**
     * Same cast rule as above: a non-CellValue argument throws ClassCastException.
     */
    @Override
    public boolean ۿ(Object cellValue) {
        return tryEnqueue((CellValue) cellValue);
    }

    /**
     * Resets the internal state and returns the shared empty continuation array.
     */
    public AUx_2[] resetAndGetEmpty(CellValue holder) {
        // Back to null so tryEnqueue can claim the cell again.
        updater.set(this, null);
        return g1.lpt1_2.ۿ;
    }

    // Resumes a waiting continuation, or marks the cell as pending when nothing waits.
    public final void drainState() {
        while (true) {
            // The loop repeats only after a lost compareAndSet; every successful path returns.
            Object curState = stateUpdater().get(this);
            // An unclaimed cell has nothing to signal.
            if (curState == null) return;
            // Draining twice before anyone waits keeps a single PENDING; signals are not counted.
            if (curState == StateMarkers.pendingMarker()) return;   // PENDING ref equality
            if (curState == StateMarkers.noneMarker()) {    // NONE ref equality
                // Recording PENDING makes a later suspendAndAwait fail its CAS and resume at once.
                if (stateUpdater().compareAndSet(this, curState, StateMarkers.pendingMarker())) return;
                continue; // lost vs another thread — retry
            } else {
                // Swapping back to NONE before resuming ensures the continuation is resumed by
                // only one drainer.
                if (stateUpdater().compareAndSet(this, curState, StateMarkers.noneMarker())) {
                    lPt6_2.coM1_2 companion = lPt6_2.ߝ;
                    ((cOm2_2) curState).ઽ(lPt6_2.ۿ(try__2.ۿ));
                    return;
                }
            }
        }
    }

    // Parks the caller until drainState resumes it; returns at once if the state is no longer NONE.
    public final Object suspendAndAwait(AUx_2 uCont) {
        cOm2_2 cont = new cOm2_2(lpt1_2.Ⱥ(uCont), 1);
        cont.ະ();
        // Fails when the state is PENDING or another waiter is already parked; the continuation is
        // then resumed immediately.
        if (!stateUpdater().compareAndSet(this, StateMarkers.noneMarker(), cont)) {
            lPt6_2.coM1_2 companion = lPt6_2.ߝ;
            cont.ઽ(lPt6_2.ۿ(try__2.ۿ));
        }
        Object result = cont.ဇ();
        if (result == lpt1_2.ࢫ()) cOM3_2.ࢫ(uCont);
        // Same mapping as ResumeWrapper: only the marker passes through, other results become
        // try__2.ۿ.
        return result == lpt1_2.ࢫ() ? result : try__2.ۿ;
    }

    // Claims a free cell by moving it from null to NONE.
    public boolean tryEnqueue(CellValue cellValue) {
        // Any non-null state, including PENDING, refuses the claim.
        return stateUpdater().compareAndSet(this, null, StateMarkers.noneMarker());
    }
}
