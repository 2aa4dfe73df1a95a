/*
 * Holds one time point's vehicle counts: three category counts that feed a running total, and many
 * per-kind counts that are only stored. The three category setters each add their argument to
 * totalInfoNum, matching the person bean field for field, while every per-kind setter just
 * assigns. So totalInfoNum reflects the category counts alone and ignores all per-kind fields.
 * Instances sort newest-first through a reversed compareTo on the createTime string.
 */
package pams.function.xatl.datacollection.bean;

/**
 * 车辆相关对象
 */
public class DataStatisticsVehicleInfo implements Comparable<DataStatisticsVehicleInfo>{
    private String createTime;//统计时间
    /**
     * These three counts are the only ones that contribute to totalInfoNum.
     */
    private long securityInfoNum;//安保人员总数
    private long illegalInfoNum;//重点人员总数
    private long otherInfoNum;//普通人员总数
    /**
     * Per-kind counts from here down to newEntryCar are independent of totalInfoNum; their sum is
     * not computed here and need not match the total.
     */
    private long testCar;//试验用车	A
    private long handCar;//危险品手持
    private long tractor;//三轮汽车
    private long overseasCar;//境外小型汽车
    private long temporaryCar;//临时行驶小型汽车
    private long consulateCar;//外交小型汽车
    private long policeMotorcycle;//警用摩托车
    private long farmVehicles;//低速农用车
    private long smallCar;//小型汽车
    private long consulateMotorcycle;//外交摩托车
    private long coachCar;//教练汽车
    private long coachMotorcycle;//教练摩托车
    /**
     * Like every per-kind field, this stays 0 if its setter is never called.
     */
    private long bigCar;//大型汽车
    private long testMotorcycle;//试验摩托车
    private long temporaryMotorcycle;//临时行驶摩托车
    private long foreignCar;//港澳台小型汽车
    private long overseasMotorcycles;//境外摩托车
    private long temporaryVehicle;//临时行驶车
    private long policeCar;//警用汽车
    private long embassyCar;//使馆汽车
    private long embassyMotorcycles;//使馆摩托车
    private long foreignMotorcycles;//港澳台摩托车
    private long wheeledMotorcycl;//普通摩托车
    private long moped;//轻便摩托车
    private long newEntryCar;//新能源汽车
    /**
     * Starts at 0; only setSecurityInfoNum, setIllegalInfoNum and setOtherInfoNum add to it, and
     * setTotalInfoNum replaces it outright.
     */
    private long totalInfoNum;//车辆信息总和


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getSecurityInfoNum() {
        return securityInfoNum;
    }

    public void setSecurityInfoNum(long securityInfoNum) {
        this.securityInfoNum = securityInfoNum;
        // Adds to the existing total instead of recomputing it, so the order of calls with
        // setTotalInfoNum matters. Setting the total to 100 and then this count to 4 gives 104,
        // while the reverse order gives 100.
        setTotalInfoNum(getTotalInfoNum() + securityInfoNum);
    }

    public long getIllegalInfoNum() {
        return illegalInfoNum;
    }

    public void setIllegalInfoNum(long illegalInfoNum) {
        this.illegalInfoNum = illegalInfoNum;
        // Same accumulation: a repeated call adds again, because the previous value is not taken
        // back out of the total.
        setTotalInfoNum(getTotalInfoNum() + illegalInfoNum);
    }

    public long getOtherInfoNum() {
        return otherInfoNum;
    }

    public void setOtherInfoNum(long otherInfoNum) {
        this.otherInfoNum = otherInfoNum;
        // Last of the three setters that feed the total; setting 1, 2 and 3 on a fresh object
        // gives a total of 6.
        setTotalInfoNum(getTotalInfoNum() + otherInfoNum);
    }

    public long getTotalInfoNum() {
        return totalInfoNum;
    }

    public void setTotalInfoNum(long totalInfoNum) {
        // Overwrites whatever the three category setters have accumulated.
        this.totalInfoNum = totalInfoNum;
    }

    public long getTestCar() {
        return testCar;
    }

    public void setTestCar(long testCar) {
        // Per-kind setters like this one only assign and leave totalInfoNum unchanged.
        this.testCar = testCar;
    }

    public long getHandCar() {
        return handCar;
    }

    public void setHandCar(long handCar) {
        this.handCar = handCar;
    }

    public long getTractor() {
        return tractor;
    }

    public void setTractor(long tractor) {
        this.tractor = tractor;
    }

    public long getOverseasCar() {
        return overseasCar;
    }

    public void setOverseasCar(long overseasCar) {
        this.overseasCar = overseasCar;
    }

    public long getTemporaryCar() {
        return temporaryCar;
    }

    public void setTemporaryCar(long temporaryCar) {
        this.temporaryCar = temporaryCar;
    }

    public long getConsulateCar() {
        return consulateCar;
    }

    public void setConsulateCar(long consulateCar) {
        this.consulateCar = consulateCar;
    }

    public long getPoliceMotorcycle() {
        return policeMotorcycle;
    }

    public void setPoliceMotorcycle(long policeMotorcycle) {
        this.policeMotorcycle = policeMotorcycle;
    }

    public long getFarmVehicles() {
        return farmVehicles;
    }

    public void setFarmVehicles(long farmVehicles) {
        this.farmVehicles = farmVehicles;
    }

    public long getSmallCar() {
        return smallCar;
    }

    public void setSmallCar(long smallCar) {
        // Assignment only; a smallCar count does not raise totalInfoNum.
        this.smallCar = smallCar;
    }

    public long getConsulateMotorcycle() {
        return consulateMotorcycle;
    }

    public void setConsulateMotorcycle(long consulateMotorcycle) {
        this.consulateMotorcycle = consulateMotorcycle;
    }

    public long getCoachCar() {
        return coachCar;
    }

    public void setCoachCar(long coachCar) {
        this.coachCar = coachCar;
    }

    public long getCoachMotorcycle() {
        return coachMotorcycle;
    }

    public void setCoachMotorcycle(long coachMotorcycle) {
        this.coachMotorcycle = coachMotorcycle;
    }

    public long getBigCar() {
        return bigCar;
    }

    public void setBigCar(long bigCar) {
        this.bigCar = bigCar;
    }

    public long getTestMotorcycle() {
        return testMotorcycle;
    }

    public void setTestMotorcycle(long testMotorcycle) {
        this.testMotorcycle = testMotorcycle;
    }

    public long getTemporaryMotorcycle() {
        return temporaryMotorcycle;
    }

    public void setTemporaryMotorcycle(long temporaryMotorcycle) {
        this.temporaryMotorcycle = temporaryMotorcycle;
    }

    public long getForeignCar() {
        return foreignCar;
    }

    public void setForeignCar(long foreignCar) {
        this.foreignCar = foreignCar;
    }

    public long getOverseasMotorcycles() {
        return overseasMotorcycles;
    }

    public void setOverseasMotorcycles(long overseasMotorcycles) {
        this.overseasMotorcycles = overseasMotorcycles;
    }

    public long getTemporaryVehicle() {
        return temporaryVehicle;
    }

    public void setTemporaryVehicle(long temporaryVehicle) {
        this.temporaryVehicle = temporaryVehicle;
    }

    public long getPoliceCar() {
        return policeCar;
    }

    public void setPoliceCar(long policeCar) {
        this.policeCar = policeCar;
    }

    public long getEmbassyCar() {
        return embassyCar;
    }

    public void setEmbassyCar(long embassyCar) {
        this.embassyCar = embassyCar;
    }

    public long getEmbassyMotorcycles() {
        return embassyMotorcycles;
    }

    public void setEmbassyMotorcycles(long embassyMotorcycles) {
        this.embassyMotorcycles = embassyMotorcycles;
    }

    public long getForeignMotorcycles() {
        return foreignMotorcycles;
    }

    public void setForeignMotorcycles(long foreignMotorcycles) {
        this.foreignMotorcycles = foreignMotorcycles;
    }

    public long getWheeledMotorcycl() {
        return wheeledMotorcycl;
    }

    public void setWheeledMotorcycl(long wheeledMotorcycl) {
        this.wheeledMotorcycl = wheeledMotorcycl;
    }

    public long getMoped() {
        return moped;
    }

    public void setMoped(long moped) {
        this.moped = moped;
    }

    public long getNewEntryCar() {
        return newEntryCar;
    }

    public void setNewEntryCar(long newEntryCar) {
        // The last per-kind setter; like the others, it stores the value without touching
        // totalInfoNum.
        this.newEntryCar = newEntryCar;
    }

    @Override
    public int compareTo(DataStatisticsVehicleInfo o) {
        // The reversed operands sort by createTime string in descending order. The comparison is
        // lexicographic, so times written in different widths or formats may not sort in time
        // order. A null createTime throws NullPointerException.
        return o.createTime.compareTo(this.createTime);
    }
}
