/*
 * Turns measured response times and utilization into integer routing weights, one per variable
 * slot, using a damped loop with proportional, integral and derivative terms. The per-slot signals
 * live in parallel arrays here. Names, StatInfo entries and weights live in the shared
 * PIDControllerInfo. addVariable and deleteVariable keep both sides and each StatInfo's index
 * aligned, compacting slots to 0..numVariables-1. Each step method reads the current StatInfo
 * measurements, moves the control shares, writes weights back and clears the update flags, so the
 * next step sees only fresh reports. controlStepByTempDelete first removes inactive slots and
 * re-adds them at the end, which moves them to the end of the slot order.
 */
package com.ibm.ws.dwlm.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

public class PIDController {
    /**
     * The class literal is resolved once through class$ and cached in the static field below, then
     * used to register the trace component that gates every debug message in this class.
     */
    private static final TraceComponent tc = Tr.register((PIDController.class$com$ibm$ws$dwlm$impl$PIDController == null ? (PIDController.class$com$ibm$ws$dwlm$impl$PIDController = PIDController.class$("com.ibm.ws.dwlm.impl.PIDController")) : PIDController.class$com$ibm$ws$dwlm$impl$PIDController), (String)null, (String)null);
    /**
     * Shared with the caller; weights, previous weights, name maps and StatInfo entries are read
     * from and written back to this object, so its arrays must be at least maxNumVariables long.
     */
    private PIDControllerInfo controllerInfo;
    /**
     * Number of past error samples kept per variable; the derivative term reads slot
     * integralSpan-2, so the span must be at least 2.
     */
    private int integralSpan;
    private int numVariables;
    private int maxNumVariables;
    /**
     * Indexed [sample][variable]: slot integralSpan-1 holds the newest error, slot 0 the oldest,
     * and each step shifts the row down by one before storing the new error.
     */
    private float[][] errorHistory;
    private float[] errorSignal;
    /**
     * Each variable's share of traffic; after a step or a delete with a positive sum the shares
     * are normalized to sum to 1, and the integer weights are scaled from them.
     */
    private float[] controlSignal;
    /**
     * Target share per variable, set to 1/numVariables on add and delete, and to 1/(active count)
     * or 0 by controlStep.
     */
    private float[] referenceSignal;
    /**
     * Response time per variable, divided by the sum over all variables so that active entries add
     * up to 1 and compare directly with referenceSignal.
     */
    private float[] outputSignal;
    private float dampingFactor = 0.0F;
    private float maxUtilization = 0.0F;
    private float minUtilization = 0.0F;
    /**
     * Unscaled change proposed for each control share in the current step; it is scaled down by
     * maxChangeRatio before it is applied.
     */
    private float[] deltaControl;
    /**
     * Largest ratio of a proposed change to its allowed step; a value above 1 means every change
     * is divided by it.
     */
    private float maxChangeRatio = 0.0F;
    /**
     * Weight given to an equal split when blending shares in controlStep; set to (1 -
     * maxUtilization/100)^2.
     */
    private float equalWeightBiasFactor = 0.0F;
    /**
     * Slots removed during controlStepByTempDelete are recorded in these arrays, up to numDeleted
     * entries, so they can be re-added with their former weight when the step ends.
     */
    private int numDeleted;
    private String[] nodeDeleted;
    private String[] serverDeleted;
    private StatInfo[] statInfoDeleted;
    private int[] weightDeleted;
    /**
     * Set only while controlStepByTempDelete is removing inactive slots; deleteVariable records a
     * removed slot in the buffers above only while this is true.
     */
    private boolean tempDeleted;
    static Class class$com$ibm$ws$dwlm$impl$PIDController;

    /**
     * Sizes every per-variable array to maxNumVariables and the history to integralSpan rows, so
     * addVariable can fill slots without reallocating; the controller starts with no variables.
     */
    public PIDController(final PIDControllerInfo controllerInfo) {
        if (PIDController.tc.isDebugEnabled()) {
            Tr.debug(PIDController.tc, "Creating PIDController with controllerInfo:\n" + controllerInfo);
        }
        this.integralSpan = controllerInfo.getIntegralSpan();
        this.maxNumVariables = controllerInfo.getMaxNumVariables();
        this.controllerInfo = controllerInfo;
        this.errorHistory = new float[this.integralSpan][this.maxNumVariables];
        this.errorSignal = new float[this.maxNumVariables];
        this.controlSignal = new float[this.maxNumVariables];
        this.referenceSignal = new float[this.maxNumVariables];
        this.outputSignal = new float[this.maxNumVariables];
        this.deltaControl = new float[this.maxNumVariables];
        for (int k = 0; k < this.maxNumVariables; ++k) {
            for (int l = 0; l < this.integralSpan; ++l) {
                this.errorHistory[l][k] = 0.0f;
            }
        }
        this.numVariables = 0;
        this.nodeDeleted = new String[this.maxNumVariables];
        this.serverDeleted = new String[this.maxNumVariables];
        this.statInfoDeleted = new StatInfo[this.maxNumVariables];
        this.weightDeleted = new int[this.maxNumVariables];
        this.numDeleted = 0;
        this.tempDeleted = false;
    }
    
    /**
     * Runs one control step over all slots, leaving inactive ones in place. In order, it derives
     * damping from utilization, sets the control period from the mean active response time,
     * updates PID shares under a step cap, blends toward an equal split and writes integer
     * weights. Inactive slots, meaning not updated or with zero requests, get no reference; those
     * with zero requests also get zero error.
     */
    public void controlStep() {
        if (PIDController.tc.isDebugEnabled()) {
            Tr.debug(PIDController.tc, "PIDController Step Begin ...\n");
        }
        // Start values chosen so that any real utilization between 0 and 100 replaces them; with
        // no variables both stay at their start and the check below sets min to max, 0.
        this.maxUtilization = 0.0f;
        this.minUtilization = 100.0f;
        for (int i = 0; i < this.numVariables; ++i) {
            final float u = this.controllerInfo.getStatInfoMap()[i].getUtilization();
            if (u > this.maxUtilization) {
                this.maxUtilization = u;
            }
            if (u < this.minUtilization) {
                this.minUtilization = u;
            }
        }
        if (this.minUtilization > this.maxUtilization) {
            this.minUtilization = this.maxUtilization;
        }
        // Damping grows as utilization rises
        this.dampingFactor = 1.0f - (1.0f - (float)Math.pow(this.maxUtilization / 100.0f, 2.0) + (1.0f - (float)Math.pow(this.minUtilization / 100.0f, 0.5))) / 2.0f;
        // The threshold is clamped to [0,1]; damping below it is treated as none.
        float x = this.controllerInfo.getDampingThreshold();
        if (x < 0.0f) {
            x = 0.0f;
        }
        if (x > 1.0f) {
            x = 1.0f;
        }
        // A threshold of exactly 1 would make the division below divide by zero, so damping
        // becomes all or nothing instead.
        if (x == 1.0f) {
            this.dampingFactor = ((this.dampingFactor < 1.0f) ? 0.0f : 1.0f);
        }
        else {
            // Damping above the threshold is rescaled onto [0,1] and raised to the damping power;
            // for example threshold 0.5, power 2 and raw 0.72 give ((0.72-0.5)/0.5)^2 = 0.1936.
            this.dampingFactor = ((this.dampingFactor > x) ? ((float)Math.pow((this.dampingFactor - x) / (1.0f - x), this.controllerInfo.getDampingPower())) : 0.0f);
            if (this.dampingFactor < 0.0f) {
                this.dampingFactor = 0.0f;
            }
            if (this.dampingFactor > 1.0f) {
                this.dampingFactor = 1.0f;
            }
        }
        // nAct counts the inactive slots; their output is forced to 0 so they add nothing to the
        // response-time sum.
        int nAct = 0;
        for (int j = 0; j < this.numVariables; ++j) {
            if (this.controllerInfo.getStatInfoMap()[j].isUpdated() && !this.controllerInfo.getStatInfoMap()[j].isZeroRequests()) {
                this.outputSignal[j] = this.controllerInfo.getStatInfoMap()[j].getResponseTime();
            }
            else {
                this.outputSignal[j] = 0.0f;
                ++nAct;
            }
        }
        float aveRT = 0.0f;
        for (int k = 0; k < this.numVariables; ++k) {
            aveRT += this.outputSignal[k];
        }
        // The control period is computed from the mean response time of active slots only, sum
        // divided by active count; with no active slot or no positive time it is reset.
        if (aveRT > 0.0f && this.numVariables - nAct > 0) {
            this.controllerInfo.computeAndSetControlPeriod(aveRT / (this.numVariables - nAct));
        }
        else {
            this.controllerInfo.resetControlPeriod();
        }
        this.maxChangeRatio = 0.0f;
        // y caps how far any one share may move in a step, half an equal share; with 4 variables
        // it is 0.125.
        final float y = (this.numVariables > 0) ? (1.0f / (2 * this.numVariables)) : 1.0f;
        for (int l = 0; l < this.numVariables; ++l) {
            // Division by the sum, not the mean, so the active outputs add up to 1.
            if (aveRT > 0.0f) {
                this.outputSignal[l] /= aveRT;
            }
            // A slot that is not updated but did see requests keeps the reference and error from
            // its last step, so the PID terms reuse the stale error.
            if (!this.controllerInfo.getStatInfoMap()[l].isUpdated() || this.controllerInfo.getStatInfoMap()[l].isZeroRequests()) {
                if (this.controllerInfo.getStatInfoMap()[l].isZeroRequests()) {
                    this.referenceSignal[l] = 0.0f;
                    this.errorSignal[l] = 0.0f;
                }
            }
            else {
                // Active slots aim at an equal share of the active set; a slot slower than its
                // share gets a negative error and its control share is lowered.
                if (this.numVariables > nAct) {
                    this.referenceSignal[l] = 1.0f / (this.numVariables - nAct);
                }
                else {
                    this.referenceSignal[l] = 0.0f;
                }
                this.errorSignal[l] = this.referenceSignal[l] - this.outputSignal[l];
            }
            // The proportional term uses the current error, and the integral term sums the whole
            // window of integralSpan errors including the new one after the shift.
            final float xp = this.controllerInfo.getGainP() * this.errorSignal[l];
            float xi = 0.0f;
            for (int m = 0; m < this.integralSpan - 1; ++m) {
                this.errorHistory[m][l] = this.errorHistory[m + 1][l];
                xi += this.errorHistory[m][l];
            }
            this.errorHistory[this.integralSpan - 1][l] = this.errorSignal[l];
            xi = (xi + this.errorSignal[l]) * this.controllerInfo.getGainI();
            // After the shift, slot integralSpan-2 holds the previous step's error, so this term
            // is the change in error since the last step.
            final float xd = (this.errorSignal[l] - this.errorHistory[this.integralSpan - 2][l]) * this.controllerInfo.getGainD();
            // Full damping, a factor of 1, cancels the change, so a heavily used set of servers
            // keeps its current shares.
            this.deltaControl[l] = (xp + xi + xd) * (1.0f - this.dampingFactor);
            // The allowed step is the cap y, but no larger than the room left toward 1 when rising
            // or toward 0 when falling; for example, a share of 0.1 falling with y 0.25 may move
            // only 0.1.
            float z = (this.deltaControl[l] > 0.0f) ? Math.min(y, 1.0f - this.controlSignal[l]) : Math.min(y, this.controlSignal[l]);
            if (z < 0.0f) {
                z = 0.0f;
            }
            if (z > 1.0f) {
                z = 1.0f;
            }
            float dRatio;
            // With no room left the ratio is set to 1, so such a slot never forces the others to
            // shrink their changes.
            if (z > 0.0f) {
                dRatio = Math.abs(this.deltaControl[l]) / z;
            }
            else {
                dRatio = 1.0f;
            }
            if (dRatio > this.maxChangeRatio) {
                this.maxChangeRatio = dRatio;
            }
        }
        float sumControl = 0.0f;
        for (int l = 0; l < this.numVariables; ++l) {
            // Dividing every change by the same ratio keeps their proportions while the slot with
            // the largest ratio moves exactly its allowed step; for example, a ratio of 2 halves
            // all changes.
            if (this.maxChangeRatio > 1.0f) {
                this.controlSignal[l] += this.deltaControl[l] / this.maxChangeRatio;
            }
            else {
                this.controlSignal[l] += this.deltaControl[l];
            }
            if (this.controlSignal[l] < 0.0f) {
                this.controlSignal[l] = 0.0f;
            }
            sumControl += this.controlSignal[l];
        }
        float maxControl = Float.MIN_VALUE;
        for (int l = 0; l < this.numVariables; ++l) {
            if (sumControl > 0.0f) {
                this.controlSignal[l] /= sumControl;
            }
            else {
                // If every share was clamped to zero there is nothing to normalize, so the split
                // falls back to equal shares.
                this.controlSignal[l] = 1.0f / this.numVariables;
            }
            if (l == 0) {
                maxControl = this.controlSignal[0];
            }
            else {
                maxControl = Math.max(maxControl, this.controlSignal[l]);
            }
        }
        // At low utilization the weights are pulled towards an equal split
        this.equalWeightBiasFactor = (float)Math.pow(1.0f - this.maxUtilization / 100.0f, 2.0);
        if (this.equalWeightBiasFactor < 0.0f) {
            this.equalWeightBiasFactor = 0.0f;
        }
        if (this.equalWeightBiasFactor > 1.0f) {
            this.equalWeightBiasFactor = 1.0f;
        }
        for (int l = 0; l < this.numVariables; ++l) {
            this.controlSignal[l] = this.equalWeightBiasFactor / this.numVariables + (1.0f - this.equalWeightBiasFactor) * this.controlSignal[l];
        }
        if (this.numVariables > 0) {
            // The blend is increasing in the share, so applying it to the old maximum gives the
            // maximum of the blended shares without another scan.
            maxControl = this.equalWeightBiasFactor / this.numVariables + (1.0f - this.equalWeightBiasFactor) * maxControl;
        }
        for (int l = 0; l < this.numVariables; ++l) {
            this.controllerInfo.setPreviousWeight(l, this.controllerInfo.getWeight()[l]);
            int iw;
            if (maxControl > 0.0f) {
                // The largest share maps to the weight multiplier and the rest scale in
                // proportion; with multiplier 20 and shares 0.628 and 0.372, the weights are 20
                // and round(11.85) = 12, then clamped into [1, multiplier].
                iw = Math.round(this.controlSignal[l] * this.controllerInfo.getWeightMultiplier() / maxControl);
            }
            else {
                iw = 1;
            }
            if (iw <= 0) {
                iw = 1;
            }
            if (iw > this.controllerInfo.getWeightMultiplier()) {
                iw = this.controllerInfo.getWeightMultiplier();
            }
            this.controllerInfo.setWeight(l, iw);
        }
        // Flags are reset so that a slot counts as active in the next step only if new statistics
        // arrive and report requests.
        for (int l = 0; l < this.numVariables; ++l) {
            this.controllerInfo.getStatInfoMap()[l].setIsUpdated(false);
            this.controllerInfo.getStatInfoMap()[l].setZeroRequests(true);
        }
        if (PIDController.tc.isDebugEnabled()) {
            Tr.debug(PIDController.tc, "ControllerInfo:\n" + this.controllerInfo + this.toString() + "PIDController Step End ...\n");
        }
    }
    
    /**
     * Runs a control step on the active slots only. Inactive slots are removed with
     * deleteVariable, the step runs without a damping threshold or equal-split blend, then the
     * removed slots are re-added at the end with their former weight stored as previous weight.
     */
    public void controlStepByTempDelete() {
        if (PIDController.tc.isDebugEnabled()) {
            Tr.debug(PIDController.tc, "PIDController Step Begin ...\n");
        }
        final int numVariablesCur = this.numVariables;
        int index = 0;
        this.maxUtilization = 0.0f;
        this.minUtilization = 100.0f;
        // The index advances only past kept slots, because a delete shifts the next slot into the
        // current index. Utilization of removed slots still counts toward min and max.
        for (int i = 0; i < numVariablesCur; ++i) {
            // Inactive variables are removed for this step and restored at its end
            final float u = this.controllerInfo.getStatInfoMap()[index].getUtilization();
            if (this.controllerInfo.getStatInfoMap()[index].isUpdated() && !this.controllerInfo.getStatInfoMap()[index].isZeroRequests()) {
                ++index;
            }
            else {
                this.tempDeleted = true;
                // tempDeleted must be set before the delete so that deleteVariable records the
                // slot for restoring.
                this.deleteVariable(index);
            }
            if (u > this.maxUtilization) {
                this.maxUtilization = u;
            }
            if (u < this.minUtilization) {
                this.minUtilization = u;
            }
        }
        if (this.minUtilization > this.maxUtilization) {
            this.minUtilization = this.maxUtilization;
        }
        this.dampingFactor = 1.0f - (1.0f - (float)Math.pow(this.maxUtilization / 100.0f, 2.0) + (1.0f - (float)Math.pow(this.minUtilization / 100.0f, 0.5))) / 2.0f;
        // The raw damping is raised to the damping power with no threshold; for example a raw 0.72
        // with power 2 gives 0.5184.
        this.dampingFactor = (float)Math.pow(this.dampingFactor, this.controllerInfo.getDampingPower());
        if (this.dampingFactor < 0.0f) {
            this.dampingFactor = 0.0f;
        }
        if (this.dampingFactor > 1.0f) {
            this.dampingFactor = 1.0f;
        }
        if (this.numVariables > 0) {
            for (int j = 0; j < this.numVariables; ++j) {
                this.outputSignal[j] = this.controllerInfo.getStatInfoMap()[j].getResponseTime();
            }
            float aveRT = 0.0f;
            for (int k = 0; k < this.numVariables; ++k) {
                aveRT += this.outputSignal[k];
            }
            this.maxChangeRatio = 0.0f;
            // Every remaining slot is active here, so all of them take part in the response-time
            // sum and the step cap.
            final float y = 1.0f / (2 * this.numVariables);
            for (int l = 0; l < this.numVariables; ++l) {
                if (aveRT > 0.0f) {
                    this.outputSignal[l] /= aveRT;
                }
                // The reference is 1/numVariables, as deleteVariable or addVariable last set it
                // for the reduced set.
                this.errorSignal[l] = this.referenceSignal[l] - this.outputSignal[l];
                final float xp = this.controllerInfo.getGainP() * this.errorSignal[l];
                float xi = 0.0f;
                for (int m = 0; m < this.integralSpan - 1; ++m) {
                    this.errorHistory[m][l] = this.errorHistory[m + 1][l];
                    xi += this.errorHistory[m][l];
                }
                this.errorHistory[this.integralSpan - 1][l] = this.errorSignal[l];
                xi = (xi + this.errorSignal[l]) * this.controllerInfo.getGainI();
                final float xd = (this.errorSignal[l] - this.errorHistory[this.integralSpan - 2][l]) * this.controllerInfo.getGainD();
                this.deltaControl[l] = (xp + xi + xd) * (1.0f - this.dampingFactor);
                float z = (this.deltaControl[l] > 0.0f) ? Math.min(y, 1.0f - this.controlSignal[l]) : Math.min(y, this.controlSignal[l]);
                if (z < 0.0f) {
                    z = 0.0f;
                }
                if (z > 1.0f) {
                    z = 1.0f;
                }
                float dRatio;
                if (z > 0.0f) {
                    dRatio = Math.abs(this.deltaControl[l]) / z;
                }
                else if (Math.abs(this.deltaControl[l]) > 0.0f) {
                    dRatio = Float.MAX_VALUE;
                }
                else {
                    dRatio = 1.0f;
                }
                if (dRatio > this.maxChangeRatio) {
                    this.maxChangeRatio = dRatio;
                }
            }
            float sumControl = 0.0f;
            for (int l = 0; l < this.numVariables; ++l) {
                if (this.maxChangeRatio > 1.0f) {
                    this.controlSignal[l] += this.deltaControl[l] / this.maxChangeRatio;
                }
                else {
                    this.controlSignal[l] += this.deltaControl[l];
                }
                if (this.controlSignal[l] < 0.0f) {
                    this.controlSignal[l] = 0.0f;
                }
                sumControl += this.controlSignal[l];
            }
            float maxControl = Float.MIN_VALUE;
            for (int l = 0; l < this.numVariables; ++l) {
                if (sumControl > 0.0f) {
                    this.controlSignal[l] /= sumControl;
                }
                if (l == 0) {
                    maxControl = this.controlSignal[0];
                }
                else {
                    maxControl = Math.max(maxControl, this.controlSignal[l]);
                }
            }
            for (int l = 0; l < this.numVariables; ++l) {
                this.controllerInfo.setPreviousWeight(l, this.controllerInfo.getWeight()[l]);
                int iw = Math.round(this.controlSignal[l] * this.controllerInfo.getWeightMultiplier() / maxControl);
                if (iw <= 0) {
                    iw = 1;
                }
                if (iw > this.controllerInfo.getWeightMultiplier()) {
                    iw = this.controllerInfo.getWeightMultiplier();
                }
                this.controllerInfo.setWeight(l, iw);
            }
        }
        // Re-adding goes in deletion order and appends each slot at the end. addVariable gives it
        // weight 1, a fresh share and zeroed history, and the weight it had before removal is kept
        // as its previous weight.
        if (this.tempDeleted) {
            for (int l = 0; l < this.numDeleted; ++l) {
                final int addedIndex = this.addVariable(this.statInfoDeleted[l], this.nodeDeleted[l], this.serverDeleted[l]);
                this.controllerInfo.setPreviousWeight(addedIndex, this.weightDeleted[l]);
            }
            this.numDeleted = 0;
            this.tempDeleted = false;
        }
        // The reset covers the restored slots as well, so each starts the next step with no
        // pending report.
        for (int l = 0; l < this.numVariables; ++l) {
            this.controllerInfo.getStatInfoMap()[l].setIsUpdated(false);
            this.controllerInfo.getStatInfoMap()[l].setZeroRequests(true);
        }
        if (PIDController.tc.isDebugEnabled()) {
            Tr.debug(PIDController.tc, "ControllerInfo:\n" + this.controllerInfo + this.toString() + "PIDController Step End ...\n");
        }
    }
    
    /**
     * Appends a slot for the given statistics and names and returns its index, or -1 when all
     * maxNumVariables slots are used. It also writes the entry into the PIDControllerInfo maps and
     * renormalizes shares and references for the larger set.
     */
    public int addVariable(final StatInfo statInfo, final String nodeName, final String serverName) {
        float aveRT = 0.0f;
        if (this.numVariables >= this.maxNumVariables) {
            return -1;
        }
        // The newcomer takes half an equal share of the new set; for example, with one existing
        // slot at share 1, the new slot gets 0.25 and the existing one is scaled to 0.75.
        this.controlSignal[this.numVariables] = 0.5f / (this.numVariables + 1);
        float sumControl = 0.0f;
        for (int i = 0; i < this.numVariables; ++i) {
            sumControl += this.controlSignal[i];
        }
        if (sumControl > 0.0f) {
            for (int i = 0; i < this.numVariables; ++i) {
                this.controlSignal[i] = this.controlSignal[i] / sumControl * (1.0f - this.controlSignal[this.numVariables]);
            }
        }
        // The maps are fetched, changed at the new slot and set back on the PIDControllerInfo, so
        // its arrays must already have room for slot numVariables.
        final String[] nodeNameMap = this.controllerInfo.getNodeNameMap();
        nodeNameMap[this.numVariables] = nodeName;
        this.controllerInfo.setNodeNameMap(nodeNameMap);
        final String[] serverNameMap = this.controllerInfo.getServerNameMap();
        serverNameMap[this.numVariables] = serverName;
        this.controllerInfo.setServerNameMap(serverNameMap);
        final StatInfo[] statInfoMap = this.controllerInfo.getStatInfoMap();
        statInfo.setIndexVariable(this.numVariables);
        statInfoMap[this.numVariables] = statInfo;
        this.controllerInfo.setStatInfoMap(statInfoMap);
        for (int j = 0; j < this.integralSpan; ++j) {
            this.errorHistory[j][this.numVariables] = 0.0f;
        }
        // A previous weight of -1 marks a slot that had no weight before; it starts with the
        // minimum weight of 1.
        this.controllerInfo.setPreviousWeight(this.numVariables, -1);
        this.controllerInfo.setWeight(this.numVariables, 1);
        ++this.numVariables;
        this.controllerInfo.setNumVariables(this.numVariables);
        // Every reference is reset to an equal share of the new count, including those of existing
        // slots.
        for (int i = 0; i < this.numVariables; ++i) {
            this.referenceSignal[i] = 1.0f / this.numVariables;
        }
        return this.numVariables - 1;
    }
    
    /**
     * Removes the slot at index by shifting all later slots down one place. The shift covers the
     * signals, history, names, StatInfo entries and their stored index, and both weight arrays.
     * Afterwards shares are renormalized, references reset to an equal split, and the error
     * history is re-centered. Out-of-range indices are ignored.
     */
    public void deleteVariable(final int index) {
        float aveRT = 0.0f;
        if (this.numVariables <= 0 || index < 0 || index >= this.numVariables) {
            return;
        }
        final String[] nodeNameMap = this.controllerInfo.getNodeNameMap();
        final String[] serverNameMap = this.controllerInfo.getServerNameMap();
        final StatInfo[] statInfoMap = this.controllerInfo.getStatInfoMap();
        final int[] previousWeightMap = this.controllerInfo.getPreviousWeight();
        final int[] currentWeightMap = this.controllerInfo.getWeight();
        // While a temporary delete is in progress the slot's names, StatInfo and current weight
        // are saved so controlStepByTempDelete can restore them.
        if (this.tempDeleted) {
            this.nodeDeleted[this.numDeleted] = nodeNameMap[index];
            this.serverDeleted[this.numDeleted] = serverNameMap[index];
            this.statInfoDeleted[this.numDeleted] = statInfoMap[index];
            this.weightDeleted[this.numDeleted] = currentWeightMap[index];
            ++this.numDeleted;
            if (!statInfoMap[index].isUpdated() && PIDController.tc.isDebugEnabled()) {
                Tr.debug(PIDController.tc, "Missing PMI measures for node=" + nodeNameMap[index] + " server=" + serverNameMap[index]);
            }
        }
        if (index < this.numVariables - 1) {
            for (int i = index; i < this.numVariables - 1; ++i) {
                this.referenceSignal[i] = this.referenceSignal[i + 1];
                this.controlSignal[i] = this.controlSignal[i + 1];
                nodeNameMap[i] = nodeNameMap[i + 1];
                serverNameMap[i] = serverNameMap[i + 1];
                statInfoMap[i] = statInfoMap[i + 1];
                // Each moved StatInfo is told its new index so that it keeps pointing at its own
                // slot.
                statInfoMap[i].setIndexVariable(i);
                this.controllerInfo.setPreviousWeight(i, previousWeightMap[i + 1]);
                this.controllerInfo.setWeight(i, currentWeightMap[i + 1]);
                for (int j = 0; j < this.integralSpan; ++j) {
                    this.errorHistory[j][i] = this.errorHistory[j][i + 1];
                }
            }
            this.controllerInfo.setNodeNameMap(nodeNameMap);
            this.controllerInfo.setServerNameMap(serverNameMap);
            this.controllerInfo.setStatInfoMap(statInfoMap);
        }
        --this.numVariables;
        this.controllerInfo.setNumVariables(this.numVariables);
        // Shares of the remaining slots are renormalized to sum to 1, unless all are zero.
        float sumControl = 0.0f;
        for (int i = 0; i < this.numVariables; ++i) {
            sumControl += this.controlSignal[i];
        }
        for (int i = 0; i < this.numVariables; ++i) {
            if (sumControl > 0.0f) {
                this.controlSignal[i] /= sumControl;
            }
            this.referenceSignal[i] = 1.0f / this.numVariables;
        }
        // Re-center the error history of the remaining variables
        for (int k = 0; k < this.integralSpan; ++k) {
            float x = 0.0f;
            for (int l = 0; l < this.numVariables; ++l) {
                x += this.errorHistory[k][l];
            }
            if (this.numVariables > 0) {
                x /= this.numVariables;
            }
            for (int l = 0; l < this.numVariables; ++l) {
                this.errorHistory[k][l] -= x;
            }
        }
    }
    
    @Override
    public String toString() {
        // Builds a multi-line dump of the last step's scalars and, when slots exist, each per-slot
        // signal and weight.
        final StringBuffer result = new StringBuffer();
        result.append("\nPID Controller:\tnumVariables=" + this.numVariables + "\n");
        result.append("minUtilization=" + this.minUtilization + "; ");
        result.append("maxUtilization=" + this.maxUtilization + "; ");
        result.append("dampingFactor=" + this.dampingFactor + "; ");
        result.append("maxChangeRatio=" + this.maxChangeRatio + "; ");
        result.append("equalWeightBiasFactor=" + this.equalWeightBiasFactor + "\n");
        if (this.numVariables <= 0) {
            return result.toString();
        }
        result.append("referenceSignal=");
        for (int i = 0; i < this.numVariables; ++i) {
            result.append(this.referenceSignal[i] + "; ");
        }
        result.append("\noutputSignal=");
        for (int i = 0; i < this.numVariables; ++i) {
            result.append(this.outputSignal[i] + "; ");
        }
        result.append("\nerrorSignal=");
        for (int i = 0; i < this.numVariables; ++i) {
            result.append(this.errorSignal[i] + "; ");
        }
        result.append("\ndeltaControl=");
        for (int i = 0; i < this.numVariables; ++i) {
            result.append(this.deltaControl[i] + "; ");
        }
        result.append("\ncontrolSignal=");
        for (int i = 0; i < this.numVariables; ++i) {
            result.append(this.controlSignal[i] + "; ");
        }
        result.append("\noutputWeight=");
        for (int i = 0; i < this.numVariables; ++i) {
            result.append(this.controllerInfo.getWeight()[i] + "; ");
        }
        // The error history is printed one row per variable, oldest sample first.
        result.append("\nerrorHistory=");
        for (int i = 0; i < this.numVariables; ++i) {
            result.append("\n\t\t");
            for (int j = 0; j < this.integralSpan; ++j) {
                result.append(this.errorHistory[j][i] + "; ");
            }
        }
        result.append("\n");
        return result.toString();
    }
    
    /**
     * Returns the same PIDControllerInfo the constructor received, which this controller keeps
     * updating.
     */
    public PIDControllerInfo getControllerInfo() {
        return this.controllerInfo;
    }
    
    /**
     * Loads a class by name for the cached class literal in the trace registration.
     */
    static Class class$(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class surfaces as an unchecked NoClassDefFoundError that keeps the
            // original exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
