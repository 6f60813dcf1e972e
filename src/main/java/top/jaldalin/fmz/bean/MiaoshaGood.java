package top.jaldalin.fmz.bean;

public class MiaoshaGood {
}
